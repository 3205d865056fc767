/*
 * Shows news items read from a local favorites database and opens the detail screen for a tapped
 * item. Each onResume sets the action bar title and calls ask(). That call reloads up to 500 rows,
 * turns the JSON string in column 1 of each row into a NewsItem through buildNewsList and
 * parseNewsItem, and gives the result to the adapter. resp_newsDataList is shared: ask clears it,
 * buildNewsList fills and returns it, and the click listener reads from it, so the shown rows and
 * the looked-up items come from the same list.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.stocknews.favorites.FavorCacheDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import kds.fennovik.wo.android.adapter.MyNewsAlertAdapter;
import kds.szkingdom.wo.android.menu2.NewsItem;

import org.json.JSONObject;

/**
 * 资讯通知
 * 
 */
public class MyNewsSherlockFragment extends BaseSherlockFragment {


	private PullToRefreshListView mPullRefreshListView;
	private LinearLayout ll_no_info_notice;
	private ActionBar mActionBar;
	private String dbName;
	private FavorCacheDao mFavorCacheDao;
	private ArrayList<JSONObject> newArrayList = new ArrayList<JSONObject>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.my_news_layout, container, false);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ll_no_info_notice = (LinearLayout) view
				.findViewById(R.id.ll_no_info_notice);
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);

		newArrayList.clear();
		// Click positions run one ahead of resp_newsDataList, so position 1 maps to index 0. The
		// chosen item's fields are put into the shared ViewParams bundle before switching to the
		// detail activity.
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				ViewParams.bundle.putString("funType", resp_newsDataList
						.get(position - 1).funType);

				ViewParams.bundle.putString("KDS_ZX_TITLE_ID",
						resp_newsDataList.get(position - 1).newsId);
				ViewParams.bundle.putString("KDS_ZX_CONTENT_TYPE", "news");
				ViewParams.bundle.putString("KDS_ZX_CONTENT_TITLE",
						resp_newsDataList.get(position - 1).title);
				ViewParams.bundle.putString("KDS_ZX_CONTENT_CONTENT", "");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// If the time string is missing or not in yyyy-MM-dd HH:mm form, the parse fails
				// and the detail screen receives time 0.
				long timeStamp = 0;
				try {
					timeStamp = sdf.parse(
							resp_newsDataList.get(position - 1).time).getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}
				ViewParams.bundle.putLong("KDS_ZX_CONTENT_TIME", timeStamp);

				KActivityMgr
						.switchWindow(
								(ISubTabView) mActivity,
								"com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity",
								null, false);

			}
		});

		// The adapter is created here, so ask(), which first runs from onResume, depends on
		// onViewCreated having run before it.
		mAlertAdapter = new MyNewsAlertAdapter(mActivity);
		mPullRefreshListView.setAdapter(mAlertAdapter);
	}

	/**
	 * 查询访问本地数据库
	 */
	private void ask() {
		dbName = "news2_0_favorite_10000000000";
		mFavorCacheDao = new FavorCacheDao(mActivity, dbName);
		// Clearing first keeps items from piling up, since every resume runs ask() again and
		// buildNewsList appends to this same list.
		resp_newsDataList.clear();
		String[][] allNews = mFavorCacheDao.queryFavorites(0, 500);
		ArrayList<NewsItem> newsDataList = buildNewsList(allNews);
		// setDatas receives null when the query returns null, and in that case buildNewsList has
		// already shown the no-info notice.
		mAlertAdapter.setDatas(newsDataList);
		mAlertAdapter.notifyDataSetChanged();
	}

	public MyNewsAlertAdapter mAlertAdapter;
	ArrayList<NewsItem> resp_newsDataList = new ArrayList<NewsItem>();

	/**
	 * 构建新闻列表，无数据时返回 null
	 */
	private ArrayList<NewsItem> buildNewsList(String[][] allNews) {
		// 构建新闻列表
		if (allNews == null) {
			ll_no_info_notice.setVisibility(View.VISIBLE);
			return null;
		} else {
			ll_no_info_notice.setVisibility(View.GONE);
			// Only column 1 of each row is used, and rows whose column 1 is null are skipped.
			for (int i = 0; i < allNews.length; i++) {
				for (int j = 0; j < allNews[i].length; j++) {
					if (j == 1) {
						if (allNews[i] == null || allNews[i][j] == null) {
							continue;
						}
						NewsItem nds = parseNewsItem(allNews[i][1]);
						nds.readFlag = null;
						resp_newsDataList.add(nds);
					}
				}
			}
		}
		return resp_newsDataList;
	}

	private NewsItem parseNewsItem(String newsStr) {
		NewsItem ni = new NewsItem();
		// Fields are read in order and the first missing key ends parsing. A string without
		// funType still yields title and time but leaves funType and newsId null, and an
		// unparseable string yields an empty item.
		try {
			JSONObject json = new JSONObject(newsStr);
			ni.title = json.getString("title");
			ni.time = json.getString("time");
			ni.funType = json.getString("funType");
			ni.newsId = json.getString("newsId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ni;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		mActionBar = mActivity.getSupportActionBar();
		mActionBar.setTitle("我的资讯");
		ask();
	}

}
