/*
 * Stand-in for the channel SDK (see com.hy.sdk.HYSDK): its toast.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class GHToast {

    public static void showToast(Context ctx, String text) {
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
