/*
 * Shows a price ladder for the intraday detail panel. updateData draws the column headers onto the
 * caller's canvas. If data exists, it sums the volumes for each price, orders the prices from
 * highest to lowest and refreshes the inner ListView. The adapter then binds each row's price,
 * volume and share of the total volume. The shared kFloat, map and keys fields carry the data from
 * updateData to the adapter. Volume formatting takes its digit and unit from the largest single
 * volume.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.common.android.base.Res;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 分时详情刻度容器类
 */
@SuppressLint("UseSparseArrays")
public class MinutePriceScaleView extends LinearLayout {

	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * Rows are inflated once and reused through the PriceCellHolder stored as the view's tag.
	 * Every row gets the same empty click listener.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceCellHolder holder;
			if (convertView == null) {
				holder = new PriceCellHolder();
				convertView = inflater.inflate(
						R.layout.hq_stock_detail_price_scale_cell, null);
				holder.priceTxt = (TextView) convertView
						.findViewById(R.id.stock_detail_price_cell_price);
				holder.amountTxt = (TextView) convertView
						.findViewById(R.id.stock_detail_price_cell_amount);
				holder.percentTxt = (TextView) convertView
						.findViewById(R.id.stock_detail_price_cell_percent);
				convertView.setTag(holder);
				convertView.setOnClickListener(clickLiteners);
			} else {
				holder = (PriceCellHolder) convertView.getTag();
			}
			bindCell(position, holder);
			return convertView;
		}

		int price;

		private void bindCell(int i, PriceCellHolder cell) {
			price = keys.get(i);
			// Row prices are colour-coded against colorFloat, the current price passed to
			// updateData. Lower prices are green, equal ones use the text colour and higher ones
			// are red. Any other comparison result leaves the colour at 0.
			cell.priceTxt.setText(kFloat.init(price).toString());
			applyPriceColor(kFloat, cell.priceTxt);

			// kFloat is reused as a formatter. Its value is overwritten with the summed volume and
			// given the digit and unit taken from the largest volume, so every row shows volumes
			// in the same unit.
			int amount = map.get(price);
			kFloat.nValue = amount;
			kFloat.nDigit = aDigit;
			kFloat.nUnit = aUnit;
			cell.amountTxt.setText(kFloat.toString());
			cell.amountTxt.setTextColor(StockDetailDrawer.mTextColor);

			int divisor = getPercentBase(amount);
			// Integer arithmetic with a base of 100 gives a whole percentage. A volume of 300 out
			// of 1200 gives num = 25 and "25.0%". A volume of 1 out of 3 truncates to 33.0, and
			// totalAmount must be non-zero once rows exist.
			int num = amount * divisor / totalAmount;
			float percent = ((float) num / divisor * 100);
			cell.percentTxt.setText(percent + "%");
			cell.percentTxt.setTextColor(StockDetailDrawer.mTextColor);
		}

		private int getPercentBase(int value) {
			return 100;
		}

		private void applyPriceColor(KFloat k, TextView txt) {
			int color = 0;
			switch (KFloatUtils.compare(k, colorFloat)) {
			case -1:
				color = StockDetailDrawer.clr_fs_green;
				break;
			case 0:
				color = StockDetailDrawer.mTextColor;
				break;
			case 1:
				color = StockDetailDrawer.clr_fs_red;
				break;
			}
			txt.setTextColor(color);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return keys.size();
		}
	};

	/**
	 * arrExt holds the price array, the matching volume array and the total volume, in that order.
	 * A null first entry means no data. In that case only the header and a no-data message are
	 * drawn, and the list keeps its previous rows.
	 */
	public void updateData(Canvas canvas, Rect RB, Rect RD, Object[] arrExt,
			KFloat curPrice, int[] ptColorRect) {
		boolean isEmpty = false;
		if (arrExt[0] == null) {
			isEmpty = true;
		}
		drawHeader(canvas, RB, RD, isEmpty);
		if (isEmpty) {
			return;
		}
		int[] arrMMP = (int[]) arrExt[0];
		int[] arrSLL = (int[]) arrExt[1];
		// The total volume is decoded through kFloat the same way as each row volume, so the
		// percentages compare values on the same scale.
		totalAmount = kFloat.init((Integer) arrExt[2]).nValue;
		divisor = 0;
		colorFloat = curPrice;
		keys.clear();
		map.clear();
		int max = 0;
		int maxAmount = 0;
		int len = arrMMP.length;
		for (int i = 0; i < len; i++) {
			Integer key = arrMMP[i];
			Integer oldValue = map.get(key);
			// Repeated prices are merged. Prices [1050, 1040, 1050] with decoded volumes [200,
			// 300, 100] give the map {1050: 300, 1040: 300} and keys [1050, 1040] after sorting.
			if (oldValue == null) {
				map.put(key, kFloat.init(arrSLL[i]).nValue);
				keys.add(key);
			} else {
				map.put(key, oldValue + kFloat.init(arrSLL[i]).nValue);
			}
			// kFloat.nValue still holds the current entry's decoded volume from the init call in
			// either branch. The raw entry with the largest decoded value is kept, so its digit
			// and unit can be derived below.
			if (max < kFloat.nValue) {
				max = kFloat.nValue;
				maxAmount = arrSLL[i];
			}
		}
		// Sorting and then reversing lists the highest price first.
		Collections.sort(keys);
		Collections.reverse(keys);
		kFloat.init(maxAmount);
		aDigit = kFloat.nDigit;
		aUnit = kFloat.nUnit;
		refreshAdapter();
	}

	private int totalAmount;
	private HashMap<Integer, Integer> map;
	private ArrayList<Integer> keys;
	private KFloat kFloat;
	private KFloat colorFloat;
	public int aDigit;
	public int aUnit;
	private int divisor;

	private void drawHeader(Canvas canvas, Rect RB, Rect RD, boolean isEmpty) {
		Paint paint = new Paint();
		int textSize = StockDetailDrawer.theme_fs_mx_textsize;
		paint.setTextSize(textSize);
		// The header baseline sits one text size below RB's bottom edge. The three titles are
		// left-aligned, centred and right-aligned across RD.
		int y = RB.bottom + textSize;
		paint.setColor(StockDetailDrawer.mTextColor);
		canvas.save();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_price),
				RD.left + 5, y, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_amount),
				RD.centerX() - 5, y, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(Res.getString(R.string.kds_hq_trade_hq_percent),
				RD.right - 13, y, paint);
		if (isEmpty) {
			paint.setColor(-14735826);
			paint.setStrokeWidth(2);
			canvas.drawLine(RB.left, y + 10, RB.right, y + 10, paint);
			paint.setColor(StockDetailDrawer.mTextColor);
			String nullData = Res
					.getString(R.string.kds_hq_trade_hq_percent_null_data);
			// The paint is still right-aligned at this point, so x marks the text's right end.
			// With RB.left 0, width 300 and a text width of 100, x = 200 and the text spans 100 to
			// 200, centred in RB.
			canvas.drawText(nullData, RB.left + (RB.width() + paint.measureText(nullData)) / 2, y + 15 + paint.getTextSize(), paint);
		}
		canvas.restore();
	}

	public MinutePriceScaleView(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		listView = new ListView(context);
		listView.setCacheColorHint(Res.getColor(R.color.transparent));
		listView.setDivider(null);
		// The list fills this layout in both directions.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		kFloat = new KFloat();
		map = new HashMap<Integer, Integer>();
		keys = new ArrayList<Integer>();
	}

	/**
	 * The adapter is attached on the first update. Later updates only notify it, because keys and
	 * map are updated in place.
	 */
	private void refreshAdapter() {
		if (listView.getAdapter() == null) {
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private OnClickListener clickLiteners = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
}
