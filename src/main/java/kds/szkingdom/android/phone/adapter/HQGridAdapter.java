/*
 * Backs a grid of market quotes in which each row of a string matrix becomes one BaseDataView, and
 * a parallel int matrix supplies its colors. setHqData must run before rows are shown, because
 * getCount reports 0 while no data is set. The row view's class is loaded by reflection from a
 * name held in a string resource. Tapping a row opens HqShiChangActivityNew with a Bundle built
 * from that row's code, market and type columns.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.utils.StringChecker;
import com.fennovik.commons.utils.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HQGridAdapter extends KdsGridAdapter implements View.OnClickListener{

	/**
	 * Rows of quote fields: column 0 is the name, 1 and 6 are signed and shown with "%", 5 and 7
	 * are shown as they are, and 2, 3 and 4 are read only on click.
	 */
	private String[][]hqData;
	/**
	 * Per-row text colors kept parallel to hqData, with columns 1, 7 and 6 used; it needs at least
	 * as many rows as hqData.
	 */
	private int[][]colors;
	private Context mContext;
	public HQGridAdapter(Context context) {
		super(context);
		mContext = context;
		// Creating the adapter clears the shared stock cache list.
		StockCacheInfo.clearCacheList();
	}
	@Override
	public int getCount() {
		return hqData == null? 0 : hqData.length;
	}
	public void setHqData(String[][] hqData, int[][] colors) {
		this.hqData = hqData;
		this.colors = colors;	
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseDataView baseDataView = null;
		if(convertView == null) {
			baseDataView = (BaseDataView)instantiateView(Res.getString(R.string.hq_base_data_view));
		} else {
			baseDataView = (BaseDataView)convertView;
		}
		// Adds a "+" only when the value has no sign and is not exactly "0.00": "1.23" becomes
		// "+1.23%", "-0.50" stays "-0.50%", and "0.00" stays "0.00%".
		String ZHUANGDIE_STR = hqData[position][1];
		if(!StringUtils.isNullOrEmpty(ZHUANGDIE_STR) && !ZHUANGDIE_STR.contains("-") && !ZHUANGDIE_STR.equals("0.00")&&!ZHUANGDIE_STR.contains("+"))
			ZHUANGDIE_STR = "+" + ZHUANGDIE_STR;
			
		String ZHUANGDIEFU_STR = hqData[position][6];
		if(!StringUtils.isNullOrEmpty(ZHUANGDIEFU_STR) && !ZHUANGDIEFU_STR.contains("-") && !ZHUANGDIEFU_STR.equals("0.00")&&!ZHUANGDIEFU_STR.contains("+"))
			ZHUANGDIEFU_STR = "+" + ZHUANGDIEFU_STR;
		baseDataView.setData(hqData[position][0],ZHUANGDIE_STR+"%"
				,hqData[position][5],hqData[position][7], ZHUANGDIEFU_STR+"%");
		baseDataView.setColor(SkinManager.getColor("hqMode_stockName_textcolor"),colors[position][1],
				SkinManager.getColor("hqMode_stockListField_textcolor"), colors[position][7], colors[position][6]);
		// The position is re-tagged on every bind, so a recycled view reports its current row to
		// onClick.
		baseDataView.setTag(Integer.valueOf(position));
		baseDataView.setOnClickListener(this);
		return baseDataView;
	}
	/**
	 * 从字符串实例化view对象
	 * @param viewClassName
	 */
	private Object instantiateView(String viewClassName) {
		Object view = null;
		try {
			Class<?> viewClass = Class.forName(viewClassName);
			Constructor<?> constructor = viewClass.getConstructor(Context.class);
			view = constructor.newInstance(mContext);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void onClick(View v) {	
		// Reads back the row index stored by getView.
		int pos = (Integer) v.getTag();
		Bundle b = new Bundle();
		b.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
		b.putString("HQ_STOCKNAME", hqData[pos][0]);
		b.putString("HQ_BK_CODE", hqData[pos][2]);
		b.putInt("HQ_BK_MARKET",StringChecker.toInt(hqData[pos][3]));
		b.putInt("HQ_BK_TYPE", StringChecker.toInt(hqData[pos][4]));
		// mContext is cast to ISubTabView, so the adapter must be created with a context that
		// implements it.
		KActivityMgr.switchWindow((ISubTabView)mContext,HqShiChangActivityNew.class , b, -1, false);
	}

}
