/*
 * Builds the SDK's loading dialog entirely in code, with no layout resource: a white horizontal
 * row holding a spinner and a message, which showDialog fills before showing.
 */
package com.fenlerio.sdkall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The SDK's loading dialog: a spinner and a message.
 */
public class SDKDialog extends Dialog {
	private TextView messageView;

	public SDKDialog(Context context) {
		super(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setPadding(30, 30, 30, 30);
		linearLayout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setTextColor(Color.parseColor("#212121"));
		messageView.setPadding(30, 0, 0, 0);
		linearLayout.addView(messageView);
		// The title feature has to be requested before setContentView, because Dialog rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(linearLayout);
		// Back presses and outside taps leave the dialog up, so whoever shows it must also dismiss
		// it.
		setCancelable(false);
	}

	public void showDialog(String text) {
		messageView.setText(text);
		show();
	}
}
