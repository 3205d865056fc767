/*
 * Builds three panels of text rows (left, center and right) for a two-way horizontal scroller, and
 * hands each one to the base class. Each set*Data call replaces its panel with a vertical stack of
 * rows, each row followed by a divider. Left and right rows are clickable: ChildClickHandler
 * reports the row index to a single shared OnChildClickListener, tagged by side. Left and right
 * cell widths come from getHalfShowWidth().
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kds.fennovik.android.phone.geguqiquan.TwowayHorizontalScroolView;

import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGgqqDetailsHorizontalScroolView extends
		TwowayHorizontalScroolView
{
	private Context mContext;
	/**
	 * Roots of the three panels, rebuilt on each matching set*Data call.
	 */
	LinearLayout centerRoot;
	LinearLayout leftRoot;
	LinearLayout rightRoot;
	/**
	 * Height in pixels of the divider under each row.
	 */
	private int lineWidth = 3;
	/**
	 * Top and bottom padding in pixels for every cell.
	 */
	private final int panddingTop = 20;

	public KdsGgqqDetailsHorizontalScroolView(Context paramContext)
	{
		// Delegates with null attributes, so mContext is assigned in the two-argument constructor.
		this(paramContext,null);	
	}
	
	public KdsGgqqDetailsHorizontalScroolView(Context paramContext,
			AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		mContext = paramContext;
	}

	public KdsGgqqDetailsHorizontalScroolView(Context paramContext,
			AttributeSet paramAttributeSet, int paramInt)
	{
		super(paramContext, paramAttributeSet, paramInt);
		mContext = paramContext;
	}

	public void setLeftData(String[][] data, int[][] colors)
	{
		// Null or empty input returns early and leaves the current panel in place. Every row is
		// assumed to have data[0].length columns, and colors must match that shape.
		if (data == null || data.length <= 0)
		{
			return;
		}
		if (leftRoot != null)
		{
			leftRoot.removeAllViews();

		}
		leftRoot = new LinearLayout(mContext);
		leftRoot.setOrientation(LinearLayout.VERTICAL);
		leftRoot.setGravity(Gravity.CENTER);
		leftRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		leftRoot.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		int row = data.length;
		int coloun = data[0].length;

		for (int i = 0; i < row; i++)
		{
			LinearLayout rowRoot = new LinearLayout(mContext);
			rowRoot.setOrientation(LinearLayout.HORIZONTAL);
			rowRoot.setGravity(Gravity.CENTER);
			rowRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rowRoot.setGravity(Gravity.CENTER);
			// The row's click reports its index i with the side "left" through ChildClickHandler.
			rowRoot.setOnClickListener(new ChildClickHandler(i, "left"));
			for (int j = 0; j < coloun; j++)
			{
				TextView cell = new TextView(mContext);
				// Each left cell is half of getHalfShowWidth(): on a 1080 px wide display that is
				// 432 / 2 = 216 px.
				cell.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
						(getHalfShowWidth() / 2),
						LayoutParams.WRAP_CONTENT));
				cell.setPadding(0, panddingTop, 0, panddingTop);
				cell.setGravity(Gravity.CENTER);
				cell.setText(data[i][j]);
				cell.setTextColor(colors[i][j]);
				rowRoot.addView(cell);

			}
			View lineView = new View(mContext);
			lineView.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			lineView.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.MATCH_PARENT, lineWidth));
			leftRoot.addView(rowRoot);
			leftRoot.addView(lineView);
		}

		setLeftView(leftRoot);
	}

	/**
	 * One listener receives row clicks from both the left and the right panels.
	 */
	public OnChildClickListener mOnLeftChildClickListener;

	public void setOnLeftRightChildClickListener(
			OnChildClickListener onChildClickListener)
	{
		mOnLeftChildClickListener = onChildClickListener;
	}

	/**
	 * Center rows are not clickable, and their cells wrap their text instead of using a fixed
	 * width; the empty-input and shape rules match setLeftData.
	 */
	public void setCenterData(String[][] data, int[][] colors)
	{
		if (data == null || data.length <= 0)
		{
			return;
		}
		if (centerRoot != null)
		{
			centerRoot.removeAllViews();

		}
		centerRoot = new LinearLayout(mContext);
		centerRoot.setOrientation(LinearLayout.VERTICAL);
		centerRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		centerRoot.setGravity(Gravity.CENTER);
		centerRoot.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		int row = data.length;
		int coloun = data[0].length;

		for (int i = 0; i < row; i++)
		{
			LinearLayout rowRoot = new LinearLayout(mContext);
			rowRoot.setOrientation(LinearLayout.HORIZONTAL);
			rowRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rowRoot.setGravity(Gravity.CENTER);
			for (int j = 0; j < coloun; j++)
			{
				TextView cell = new TextView(mContext);
				cell.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				cell.setPadding(0, panddingTop, 0, panddingTop);
				cell.setText(data[i][j]);
				cell.setTextColor(colors[i][j]);
				rowRoot.addView(cell);

			}
			View lineView = new View(mContext);
			lineView.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			lineView.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.MATCH_PARENT, lineWidth));
			centerRoot.addView(rowRoot);
			centerRoot.addView(lineView);

		}

		setCenterView(centerRoot);
	}

	public void setRightData(String[][] data, int[][] colors)
	{
		if (data == null || data.length <= 0)
		{
			return;
		}
		if (rightRoot != null)
		{
			rightRoot.removeAllViews();

		}
		rightRoot = new LinearLayout(mContext);
		rightRoot.setOrientation(LinearLayout.VERTICAL);
		rightRoot.setGravity(Gravity.CENTER);
		rightRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		rightRoot.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		int row = data.length;
		int coloun = data[0].length;

		for (int i = 0; i < row; i++)
		{
			LinearLayout rowRoot = new LinearLayout(mContext);
			rowRoot.setOrientation(LinearLayout.HORIZONTAL);
			rowRoot.setGravity(Gravity.CENTER);
			rowRoot.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			rowRoot.setGravity(Gravity.CENTER);
			rowRoot.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			// Right rows report their index with the side "right", which goes to
			// onRightChildClick.
			rowRoot.setOnClickListener(new ChildClickHandler(i, "right"));
			for (int j = 0; j < coloun; j++)
			{
				TextView cell = new TextView(mContext);
				cell.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
						(getHalfShowWidth() / 2),
						LayoutParams.WRAP_CONTENT));
				cell.setPadding(0, panddingTop, 0, panddingTop);
				cell.setGravity(Gravity.CENTER);
				cell.setText(data[i][j]);
				cell.setTextColor(colors[i][j]);
				rowRoot.addView(cell);

			}
			View lineView = new View(mContext);
			lineView.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			lineView.setLayoutParams(new KdsGritLayout.MoreStockLayoutParams(
					LayoutParams.MATCH_PARENT, lineWidth));
			rightRoot.addView(rowRoot);
			rightRoot.addView(lineView);

		}

		setRightView(rightRoot);
	}

	/**
	 * Returns two fifths of the default display width, e.g. 1080 px gives 432. Left and right
	 * cells each take half of that.
	 */
	public int getHalfShowWidth()
	{
		int width = 0;
		int height = 0;
		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		width = windowManager.getDefaultDisplay().getWidth();
		height = windowManager.getDefaultDisplay().getHeight();
		return width * 2 / 5;
	}

	public interface OnChildClickListener
	{

		public void onLeftChildClick(View v, int position);

		public void onRightChildClick(View v, int position);
	}

	/**
	 * Binds a row index and a side flag. On click it routes to onLeftChildClick or
	 * onRightChildClick, and does nothing when no listener is set or the flag matches neither
	 * side.
	 */
	class ChildClickHandler implements View.OnClickListener
	{
		int index = 0;
		String leftRight = "";

		public ChildClickHandler(int index, String leftOrRightFlag)
		{
			this.index = index;
			this.leftRight = leftOrRightFlag;
		}

		@Override
		public void onClick(View v)
		{
			if (mOnLeftChildClickListener != null)
			{
				if (leftRight.equals("left"))
				{
					mOnLeftChildClickListener.onLeftChildClick(v, index);
				}
				else if (leftRight.equals("right"))
				{
					mOnLeftChildClickListener.onRightChildClick(v, index);
				}
			}

		}

	}
}
