/*
 * Shows the average-line settings screen by creating one AvgLineSherlockFragment when none is held
 * and switching to it through switchFragmentForStack.
 */
package kds.szkingdom.android.phone.view;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class AvgLineCusTomActivity extends BaseSherlockFragmentActivity{
	private AvgLineSherlockFragment mAvgLineSherlockFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(mAvgLineSherlockFragment==null){
			mAvgLineSherlockFragment = new AvgLineSherlockFragment();
		}
		
		switchFragmentForStack(mAvgLineSherlockFragment);
	}
	
	
}
