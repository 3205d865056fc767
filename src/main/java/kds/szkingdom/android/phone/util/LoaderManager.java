package kds.szkingdom.android.phone.util;

import android.app.Activity;

import com.fennovik.framework.view.BaseViewLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages (view loaders) of a tabbed screen, one per tab, and which of them is showing. Only the
 * showing page is resumed; switching pauses the page left.
 */
public class LoaderManager {
	private final Activity mActivity;
	private final List<BaseViewLoader> loaders = new ArrayList<BaseViewLoader>();
	private BaseViewLoader currentLoader;

	public LoaderManager(Activity activity) {
		mActivity = activity;
	}

	public void add(BaseViewLoader loader) {
		loaders.add(loader);
	}

	public int count() {
		return loaders.size();
	}

	public BaseViewLoader getLoader(int index) {
		return loaders.get(index);
	}

	/** The page showing now; null before the first updateLoader. */
	public BaseViewLoader getCurrentLoader() {
		return currentLoader;
	}

	/** Shows the page at index: the page shown before is paused, the new one resumed. */
	public void updateLoader(int index) {
		if (index < 0 || index >= loaders.size()) {
			return;
		}
		BaseViewLoader loader = loaders.get(index);
		if (currentLoader != null && currentLoader != loader) {
			currentLoader.onPause();
		}
		currentLoader = loader;
		currentLoader.onResume();
	}
}
