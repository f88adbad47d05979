package com.cyvotia.app433929.a;

import com.cyvotia.app433929.SystemManager;

/**
 * Utility for converting dimensions.
 * 
 */
public final class Dimens {

	/**
	 * Converts a dp value to a pixel value.
	 * 
	 * @param dp - the dp value to convert.
	 * @return the pixel value that is the same size as the dp value.
	 */
	public static int dpToPx(int dp) {
		// Zero returns without touching SystemManager.
		if (dp == 0) {
			return dp;
		}
		// The cast truncates: 3dp at density 1.5 gives 4.5, returned as 4.
		return (int) (dp * SystemManager.getInstance().getDisplayModule()
				.getMetrics().density);
	}
}
