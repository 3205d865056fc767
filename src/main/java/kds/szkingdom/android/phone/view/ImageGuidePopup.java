/*
 * Shows a sequence of drawable images, one at a time, in a full-screen popup over the activity's
 * content view. The first image is loaded when the object is built, and each tap on the image
 * loads the next one. Once the taps pass the last image, the popup closes. show() and dismiss()
 * only act when the popup's showing state calls for it, so repeated calls are harmless.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;

public class ImageGuidePopup {

	private PopupWindow mPopWindow;
	private Activity mContext;
	/**
	 * Index into mDrawable of the image on screen. It is shared by init() and the click listener.
	 */
	private int mCurrentIndex = 0;

	private int[] mDrawable;
	private View mContentView;

	public ImageGuidePopup(Activity context, int[] rids) {
		mContext = context;
		mDrawable = rids;
		init();
	}

	

	@SuppressLint("NewApi")
	private void init() {
		Rect outRect1 = new Rect();
		// 获取ContentView的View
		mContentView = mContext.getWindow().findViewById(android.R.id.content);
		mContentView.getWindowVisibleDisplayFrame(outRect1);
		final ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Index 0 is read here, so rids must hold at least one id.
		Glide.with(mContext).load(mDrawable[mCurrentIndex]).into(imageView);
		mPopWindow = new PopupWindow(imageView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
		mPopWindow.setTouchable(true);
		mPopWindow.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap advances the index first. With three ids, the first two taps load
				// images 1 and 2, and the third tap reaches 3 and dismisses.
				mCurrentIndex++;
				if (mCurrentIndex >= mDrawable.length) {
					dismiss();
				} else {
					Glide.with(mContext).load(mDrawable[mCurrentIndex]).into(imageView);
				}
			}
		});
	}

	public void show() {
		// The popup is placed at offset 0,0 with NO_GRAVITY. Since it is MATCH_PARENT in both
		// directions, it covers the window.
		if (null != mPopWindow && !mPopWindow.isShowing())
			mPopWindow.showAtLocation(mContentView, Gravity.NO_GRAVITY, 0, 0);
	}

	public void dismiss() {
		if (null != mPopWindow && mPopWindow.isShowing())
			mPopWindow.dismiss();
	}
}
