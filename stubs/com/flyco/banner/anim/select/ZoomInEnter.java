/*
 * Stand-in for com.flyco.banner.anim.select.ZoomInEnter, the zoom-in animation of FlycoBanner's
 * indicator (not served by any registry). The app passes the class to
 * YtIndicatorBanner.setSelectAnimClass; the banner makes one with the no-argument constructor and
 * plays it on the indicator dot that becomes selected: the dot grows from 80% to full size.
 */
package com.flyco.banner.anim.select;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomInEnter {
	private long mDuration = 200;

	public ZoomInEnter duration(long duration) {
		mDuration = duration;
		return this;
	}

	public void playOn(View view) {
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f),
				ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f),
				ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1f));
		set.setDuration(mDuration);
		set.start();
	}
}
