/*
 * Converts dp to pixels, rounding to the nearest pixel: 10 dp at density 1.5 gives 15.5, which
 * truncates to 15.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;

public class DimensionUtil {

	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
