/*
 * Sets up the ranking list screen. onCreate inflates the scrolling list layout and keeps the root
 * view and action bar, and onResume repaints the root with the theme's content background each
 * time the screen comes back. Apart from root and mActionBar, the fields hold paging, sorting and
 * row data state that the methods here do not read.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;

import kds.szkingdom.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 
 * 各种排名
 *
 */
public class HqListBaseActivityNew extends BaseSherlockFragmentActivity {

	protected RelativeLayout root;
	// 标题栏
	protected ActionBar mActionBar;

	// 强制置顶第一个
	protected boolean forceScrollFirst = false;
	protected int pageCount = 100;
	// 总条数
	protected int totalCount = 0;
	// 上次请求的第一条返回数据行号
	protected int lastBeginIndex = 0;
	// 本次请求的第一条返回数据行号
	protected int beginIndex = 0;
	// 滑动之前第一个条目的位置
	protected int oldFirstItemPos = 0;
	// 上次刷新的时候，第一条是否为刷新之前的起始
	protected boolean isFirstItem = true;
	// 上次刷新的时候，最后一条是否为刷新之前的最后一条
	protected boolean isLastItem = false;
	// 预加载条目数
	public static final int ABOVE_PRELOAD = 10;
	// 股票列表数据（此处字段尚未赋值，维度按默认值0创建）
	protected String[][] hqData = (String[][]) Array.newInstance(String.class, new int[]{0, this.dataLen});
	// 股票列表颜色
	protected int[][] colors = (int[][]) Array.newInstance(int.class, new int[]{0, this.showDataLen});

	/** 显示占位用的默认数据 **/
	protected String[][] initDate = new String[][]{{"", "", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", "---", ""}};
	// 是否重新刷新
	public boolean isrefresh = true;
	// 总共字段个数
	protected int dataLen = 26;
	// 每一行显示字段个数
	protected int showDataLen = 26;
	/**
	 * Read once while the fields are initialised, to build pxFields, so changing it later does not
	 * rebuild pxFields.
	 */
	protected int pxField = 8;
	// 标签排序后的值
	protected int mTitleCurrentClickIndexStatus = 1;
	// 列表是否可排序
	protected boolean isSortable = true;
	// 上次点击的标签
	protected int oldHeaderClickIndex;
	// 当前点击的标签
	protected int currentHeaderClickIndex;
	/**
	 * Declared after pxField, so the initialiser sees the value 8.
	 */
	int[] pxFields = HQViewControl.getHQTitlesIndex(0, pxField);


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_new_layout);
		// The layout must contain a RelativeLayout with id root, because onResume uses it.
		root = (RelativeLayout) findViewById(R.id.root);
		mActionBar = getSupportActionBar();
	}

	protected void onResume() {
		super.onResume();
		// Running on every resume picks up the current skin color each time the screen returns.
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
	}


}
