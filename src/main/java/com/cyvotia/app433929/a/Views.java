package com.cyvotia.app433929.a;

import android.view.View;
import android.view.ViewGroup;

/**
 * View utilities.
 * 
 */
public final class Views {

	/**
	 * Accessor to get the next view id available.
	 * @param view the starting point.
	 * @return the next view ID.
	 */
	public static int nextViewId(View view) {
		// Only direct children are checked. Ids of zero or below, such as NO_ID, never raise the
		// result, so an empty group returns 1.
		int result = 0;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0, endI = group.getChildCount() ; i < endI ; ++i) {
				View child = group.getChildAt(i);
				int id = child.getId();
				if (id > result) {
					result = id;
				}
			}
			// The cap avoids overflow. A child with id MAX_VALUE makes the result equal that
			// child's id.
			if (result < Integer.MAX_VALUE) {
				result++;
			}
		} else {
			result = Integer.MAX_VALUE;
		}
		return result;
	}
}
