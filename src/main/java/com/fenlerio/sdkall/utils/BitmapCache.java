/*
 * Builds rounded, solid-colour backgrounds in code that change colour while pressed; each call
 * makes new drawables and nothing is kept between calls.
 */
package com.fenlerio.sdkall.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class BitmapCache {

	/**
	 * A background of rounded colour: pressedColor while pressed, normalColor otherwise.
	 */
	public static StateListDrawable getStateCornerListDrawable(Context ctx, int pressedColor, int normalColor,
			float radius) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, cornerDrawable(pressedColor, radius));
		// An empty state set matches every state, and StateListDrawable uses the first match, so
		// this entry must come after the pressed one.
		drawable.addState(new int[] {}, cornerDrawable(normalColor, radius));
		return drawable;
	}

	private static GradientDrawable cornerDrawable(int color, float radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
