/*
 * Shows a full-screen ViewPager with one coloured text page per guide title. Each page is a
 * TextView built when the pager asks for it and removed when it is destroyed. Only the last page
 * gets the start hint and a click handler that closes the activity.
 */
package com.fennovik.android.phone.init;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.fennovik.android.phone.R;

/**
 * 操作指引：左右滑动的几页功能介绍，点最后一页关闭。
 */
public class InitImageGuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		final String[] titles = getResources().getStringArray(R.array.baseui_guide_titles);
		final int[] colors = getResources().getIntArray(R.array.baseui_guide_colors);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The number of pages is the number of titles; the colour array may be shorter.
				return titles.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so the identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				TextView page = new TextView(InitImageGuideActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
				page.setTextColor(0xffffffff);
				// Colours repeat through the array: with 5 titles and 3 colours, page 3 gets
				// colors[0] and page 4 gets colors[1].
				page.setBackgroundColor(colors[position % colors.length]);
				boolean last = position == titles.length - 1;
				// The last page shows its title, a blank line and the start text; every other page
				// shows only its title.
				page.setText(last ? titles[position] + "\n\n" + getString(R.string.baseui_guide_start) : titles[position]);
				if (last) {
					page.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The key object is the view added in instantiateItem, so it can be removed
				// directly.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
