/*
 * Picks the warning fragment this activity hosts from resource flags. When R.bool.is_kds_push is
 * true, the "kds_message_center" value in ViewParams.bundle decides: 1 gives the new or old
 * warning list according to MsgCenter_isUseNewView, 2 gives the detail fragment, and any other
 * value adds none. Without the push flag, PreWarningInfoSherlockFragment is always used.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.common.android.base.Res;
import com.fennovik.framework.view.KdsSwitchTowView;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

public class PreWarningInfoActivity extends BaseSherlockFragmentActivity implements KdsSwitchTowView.OnClickItemListener
{
	private PreWarningInfoSherlockFragment preWarningInfoSherlockFragment;
	private KDSPreWarningInfoSherlockFragment kdspreWarningInfoSherlockFragment;
	private kds.szkingdom.android.phone.activity.hq.KDSPreWarningInfoSherlockFragmentNew kdspreWarningInfoSherlockFragmentNew;
	private kds.szkingdom.android.phone.activity.hq.KDSPreWarningDetailSherlockFragment kdsprewarningdetailsherlockfragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Res.getBoolean(R.bool.is_kds_push)){
			// ViewParams.bundle must be non-null here; a missing key gives 0, which falls to the
			// default branch, so no fragment is added.
			int currentPage = ViewParams.bundle.getInt("kds_message_center");
			switch(currentPage){
			case 1:
				if(Res.getBoolean(R.bool.MsgCenter_isUseNewView)){
//					1 预警信息  新样式 
					kdspreWarningInfoSherlockFragmentNew = new KDSPreWarningInfoSherlockFragmentNew();
					initFragmentForStack(kdspreWarningInfoSherlockFragmentNew);
					}else{
						kdspreWarningInfoSherlockFragment = new KDSPreWarningInfoSherlockFragment();
						initFragmentForStack(kdspreWarningInfoSherlockFragment);
					}
				break;
			case 2:
				kdsprewarningdetailsherlockfragment = new KDSPreWarningDetailSherlockFragment();
				initFragmentForStack(kdsprewarningdetailsherlockfragment);
				break;
		default:
				break;
		}
		} else {
			preWarningInfoSherlockFragment = new PreWarningInfoSherlockFragment();
			initFragmentForStack(preWarningInfoSherlockFragment);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Item clicks from the switch view are accepted, but resId is ignored.
	 */
	@Override
	public void onClickItem(int resId) {
	}
}
