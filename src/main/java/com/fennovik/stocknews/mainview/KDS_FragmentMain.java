package com.fennovik.stocknews.mainview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.common.android.base.Res;
import com.fennovik.stocknews.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news main page (KDS_ViewMain) as a page of the main window's page stack (FragmentPager shows
 * SherlockFragments only; the module's MainActivity hosts it as a plain Fragment). The default
 * channels come from the string arrays stocknews_user_channels and stocknews_other_channels, items
 * "funName|funType".
 */
public class KDS_FragmentMain extends SherlockFragment {

	private KDS_ViewMain viewMain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewMain = new KDS_ViewMain(getActivity(), readChannels(R.array.stocknews_user_channels),
				readChannels(R.array.stocknews_other_channels));
		return viewMain.onCreateView(inflater, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewMain.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		viewMain.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		viewMain.onPause();
	}

	/** The main window detaches the page on a tab switch and creates its view again when it comes back. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		viewMain.onDestroy();
	}

	private List<Map<String, String>> readChannels(int arrayId) {
		List<Map<String, String>> channels = new ArrayList<Map<String, String>>();
		for (String item : Res.getStringArray(arrayId)) {
			String[] parts = item.split("\\|");
			Map<String, String> channel = new HashMap<String, String>();
			channel.put("funName", parts[0]);
			channel.put("funType", parts.length > 1 ? parts[1] : "");
			channels.add(channel);
		}
		return channels;
	}
}
