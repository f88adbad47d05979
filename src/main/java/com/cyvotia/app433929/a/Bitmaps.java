package com.cyvotia.app433929.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app433929.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap Utilities.
 * 
 */
public final class Bitmaps {

	/**
	 * Scales the given bitmap
	 * 
	 * @param src the bitmap to scale.
	 * @param maxX the scaled bitmap will be bounded by the given x value. 
	 * @param maxY the scaled bitmap will be formed within the given y value.
	 * @return a bitmap scaled from the original bitmap by a multiple of the
	 *         system's display density and which is bounded by the given X and
	 *         Y dimensions.
	 */
	public static final Bitmap scaleBitmap(Bitmap src, int maxX, int maxY) {
		float density = 1f;
		int width = src.getWidth();
		int height = src.getHeight();
		// Without metrics, density stays 1 and the source pixel size is used.
		if (SystemManager.getInstance().getDisplayModule().getMetrics() != null) {
			// Scale bitmap according to density.
			density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
			width = src.getScaledWidth(SystemManager.getInstance().getDisplayModule()
					.getMetrics());

			height = src
					.getScaledHeight(SystemManager.getInstance().getDisplayModule()
							.getMetrics());
		}

		// Bounds are scaled by density and rounded up, e.g. 33 at density 1.5 gives 49.5, then 50.
		maxX = (int) Math.ceil(maxX * density);
		maxY = (int) Math.ceil(maxY * density);

		// A zero height makes this ratio infinite or NaN.
		float ratio = (float) width / (float) height;
		int newX;
		int newY;

		// Wide images keep the full width. For 200x100 in 150x150, ratio is 2, so newY = 75 and
		// newX = 150.
		if (width > height) {
			newY = (int) (maxX / ratio);
			newX = maxX;
		} else if (height > width) {
			// Tall images keep the full height. For 100x200 in 150x150, ratio is 0.5, so newX =
			// 75.
			newX = (int) (maxY * ratio);
			newY = maxY;
		} else {
			// A square source fills both bounds.
			newX = maxX;
			newY = maxY;
		}

		return Bitmap.createScaledBitmap(src, newX, newY, true);
	}

	/**
	 * Decodes a bitmap from a file.
	 * @param file The file to read from.
	 * @return a bitmap from the file, if the file was found.
	 * @throws IOException if there is an IO exception
	 */
	public static final Bitmap decodeFile(File file) throws IOException {
		InputStream inputStream = null;
		Bitmap result = null;
		try {
			// A missing file returns null instead of throwing. decodeStream also returns null for
			// undecodable data.
			if (file.exists()) {
				inputStream = new FileInputStream(file);
				result = BitmapFactory.decodeStream(inputStream);
			}
		} finally {
			// Closed in finally even if decoding throws.
			if (inputStream != null) {
				inputStream.close();
			}
		}

		return result;
	}

}
