/*
 * Scales a bitmap to a given size through a Matrix and returns the scaled copy.
 */
package com.norrotix.fingertipapp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageTools {

	/**
	 * Returns a new bitmap scaled to width x height (each at least 1 px); the input is left for the
	 * caller to recycle.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// The x and y factors are separate, so the aspect ratio is not kept: 200x100 scaled to
		// 50x50 uses 0.25 and 0.5. A size of 0 or less counts as 1 px.
		matrix.postScale((float) Math.max(width, 1) / bitmap.getWidth(),
				(float) Math.max(height, 1) / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
