/*
 * Builds a fund-flow panel by inflating a layout that holds a ring chart and a bar chart, then
 * fills both charts with hard-coded values. The constructor calls initView before initCharts
 * because initCharts writes through the two chart fields that initView looks up. The ring gets a
 * list of four slices, and the bar chart gets a JSONArray of five dated entries.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import custom.szkingdom2014.android.phone.R;

import java.util.LinkedList;

import kds.szkingdom.android.phone.util.RoundData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * F10个股资金
 * 
 * @see 圆形占比(调用KdsRoundView)
 * @see 净流入量(调用KdsBarChartView)
 */
public class KdsF10ZiJinView extends LinearLayout{

	private KdsRoundView mKdsRoundView;
	private KdsBarChartView mKdsBarChartView;
	/**
	 * Holds the bar entries built by initCharts. It is null until then and is replaced by a new
	 * array on every call.
	 */
	private JSONArray data = null;
	
	public KdsF10ZiJinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run after initView, or mKdsRoundView and mKdsBarChartView would still be null here.
		initView(context);
		initCharts();
	}
	
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_zijin_view,
				this, true);
		mKdsRoundView = (KdsRoundView)findViewById(R.id.krv_jrzj);
		mKdsBarChartView = (KdsBarChartView)findViewById(R.id.kbcv_zlzjc);
	}
	
	public void initCharts(){
		//圆形占比
		LinkedList<RoundData> list = new LinkedList<RoundData>();
		// Slices are added in list order. Their values 20, 20, 35 and 25 sum to 100.
		list.add(new RoundData("4", "散户流入", 20, getResources().getColor(R.color.fenshi_f10_sanhuliuru_color)));
		list.add(new RoundData("3", "散户流出", 20, getResources().getColor(R.color.fenshi_f10_sanhuliuchu_color)));
		list.add(new RoundData("1", "主力流出", 35, getResources().getColor(R.color.fenshi_f10_zhuliliuchu_color)));
		list.add(new RoundData("2", "主力流入", 25, getResources().getColor(R.color.fenshi_f10_zhuliliuru_color)));
		mKdsRoundView.setDataSource(list);
		
		//净流入量
		mKdsBarChartView.setBackgroundDrawable(new BitmapDrawable());
		try {
			// Each bar is a JSONObject with name, value and color keys. The positive values use
			// one color and the single negative value, -600, uses the other.
			data = new JSONArray();
			JSONObject one = new JSONObject();
			one.put("name", "03-01");
			one.put("value", 260);
			one.put("color", Color.parseColor("#ec3706"));
			data.put(one);
			JSONObject two = new JSONObject();
			two.put("name", "03-02");
			two.put("value", 190);
			two.put("color", Color.parseColor("#ec3706"));
			data.put(two);
			JSONObject three = new JSONObject();
			three.put("name", "03-03");
			three.put("value", -600);
			three.put("color", Color.parseColor("#48be08"));
			data.put(three);
			JSONObject four = new JSONObject();
			four.put("name", "03-04");
			four.put("value", 1320);
			four.put("color", Color.parseColor("#ec3706"));
			data.put(four);
			JSONObject five = new JSONObject();
			five.put("name", "03-05");
			five.put("value", 950);
			five.put("color", Color.parseColor("#ec3706"));
			data.put(five);
		} catch (Exception e) {
			// JSONObject.put can throw the checked JSONException. If it does, data keeps only the
			// entries added before the failure, and it is still passed to setData below.
			e.printStackTrace();
		} 
		mKdsBarChartView.setData(data);
	}
}
