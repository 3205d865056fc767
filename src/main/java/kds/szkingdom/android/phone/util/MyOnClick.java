package kds.szkingdom.android.phone.util;

import android.view.View;

/**
 * Click callbacks of the category (section header) views.
 */
public class MyOnClick {

	/** Taps on a category header: its "more" button on the right, or its title on the left. */
	public interface OnClickCategoryListener {
		void onClickMore(View view);

		void onClickLeft(View view);
	}
}
