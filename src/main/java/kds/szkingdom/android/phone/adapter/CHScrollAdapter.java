/*
 * Binds a two-dimensional string table into a single-section list whose rows have a fixed name and
 * code area plus a horizontally scrolling strip of value cells. Row p reads datas[p]: column 0 is
 * the name, 1 the code, strip cell i shows column i+2, and columns 16 to 19 carry type and
 * suspension flags, with colors[p] laid out in parallel. When a CHScrollManager is supplied, each
 * new strip is registered with it so the rows scroll together. Taps go, by isHangQingType, to the
 * stock detail window or the option detail activity.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.inqbarna.tablefixheaders.CHScrollView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.geguqiquan.KdsGgqqDetailsActivity;
import kds.szkingdom.commons.android.theme.SkinManager;

public class CHScrollAdapter extends SectionedBaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Size shared by every strip cell, fixed once in the constructor from the screen width and
	 * layout flags.
	 */
	private ViewGroup.LayoutParams mLayoutParams;
	private int width, height;
	/** 绑定所有的HScrollView */
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	/** 列数 */
	private int columnCount = 0;
	/** 行情列表类型 */
	public int isHangQingType;
	/**
	 * Cell text indexed [row][column]; a null table gives the section zero rows.
	 */
	private String[][] datas;
	/**
	 * Per-row arrays used only when opening option details; each must have a row for every data
	 * row.
	 */
	private String[][] SurplusDays;
	private String[][] ExpireDate;
	/**
	 * Per-cell ARGB colors indexed like datas, so colors[p][i+2] colors strip cell i.
	 */
	private int[][] colors;
	private OnItemLongClickListener kdsOnLongClickListener;
	/**
	 * Market tag of the row last bound, read only inside getItemView.
	 */
	private String codeMark;
	//字体大小是否变化
	private boolean isChangeTextSize = false;

	/**
	 * Corner radius shared by the market badge and the change-percentage backgrounds.
	 */
	private int mCorner = Res.getInteger(R.integer.userstock_zdf_bg_corner);

	/**
	 * Negative means not yet read; filled from the first inflated title view and restored whenever
	 * enlarged text is off.
	 */
	private float defStockTextSize = -1;

	/**
	 * Only the value 8 has an effect here: it forces the title to 13sp after the other size rules
	 * run.
	 */
	private int mainType = 0;

	/**
	 * -1 means no section sort; other values decide which cell gets a colored background when
	 * isHangQingType is 1.
	 */
	private int sectionSortType = -1;

	/**
	 * Receives the displayed row index on a long press anywhere in a row, on the fixed area or on
	 * any value cell.
	 */
	public interface OnItemLongClickListener {
		public void onItemLongClick(int position);
	}

	public CHScrollAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Example: a 1080-pixel-wide screen gives 1080/4-25 = 245 pixels per cell, before any
        // divider width is added.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        int dummy=0;
        if (Res.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider)) {//如果要显示分割线
        	dummy=(width/4-25)+Res.getDimen(R.dimen.hq_stock_list_item_divider_width);
        } else {
        	dummy=(width/4-25);
        }
        //如果每屏要显示四行用动态获取当前屏幕宽度来计算Adapter中item的宽度
        if (Res.getBoolean(R.bool.hq_userstock_isShowFourRow)) {
        	// Four-row mode replaces the screen-based width with a scaled width taken from the
        	// integer resource, then adds the divider width again when dividers are shown.
        	dummy=com.zhy.autolayout.utils.AutoUtils.getPercentWidthSize(Res.getInteger(R.integer.kds_userstock_list_moveview_width));
			if (Res.getBoolean(R.bool.hq_stockList_isShowTitleViewDivider)) {
				dummy += Res.getDimen(R.dimen.hq_stock_list_item_divider_width);
			} 
		}
        // Both branches build the same params; the enlarged-text option only widens each cell by 8
        // pixels.
        if (Res.getBoolean(R.bool.hq_zixuan_is_show_edit_text_size)) {
			dummy+=8;
			mLayoutParams = new ViewGroup.LayoutParams(dummy, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		else {
			mLayoutParams = new ViewGroup.LayoutParams(dummy, ViewGroup.LayoutParams.MATCH_PARENT);
		}
    }

	public void setLongClickListener(OnItemLongClickListener listener) {
		kdsOnLongClickListener = listener;
	}
	
	/**
	 * Read only when a row view is first inflated, so a change after rows exist leaves recycled
	 * views with their old number of cells.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public void setDatas(String[][] datas) {
		this.datas = datas;
	}

	public void setColors(int[][] colors) {
		this.colors = colors;
	}
	
	/**
	 * Must be called before rows are inflated for their strips to join the manager; views created
	 * earlier stay unregistered.
	 */
	public void setScrollManagerAndDatas(com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager, String[][] datas) {
		this.mCHScrollManager = mCHScrollManager;
		this.datas = datas;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
		RowHolder holder = null;
		if (convertView == null) {
			holder = new RowHolder();
			// 获得ItemView的布局
			convertView = inflater.inflate(R.layout.kds_listitem_moveable, null);
			if (mCHScrollManager != null) {
				CHScrollView scrollView = (CHScrollView) convertView.findViewById(R.id.chsv_item_scroll);
				scrollView.setHorizontalFadingEdgeEnabled(false);
				mCHScrollManager.addItemView(scrollView);
			}
			holder.slv_item_ll = (LinearLayout) convertView.findViewById(R.id.slv_item_ll);
			holder.tv_sub_R = (TextView) convertView.findViewById(R.id.tv_list_item_row2_hgt);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_list_item_row1);
			//获取默认的股票名称的大小
			if (defStockTextSize < 0) {
				defStockTextSize = holder.tv_title.getTextSize();
			}
			
			holder.tv_sub = (TextView) convertView.findViewById(R.id.tv_list_item_row2);
			holder.tagRoot = (LinearLayout) convertView.findViewById(R.id.root);
			// 添加数据列
			for (int i = 1; i < columnCount; i++) {
				//满足条件的列使用带背景的布局
				if (Res.getBoolean(R.bool.hq_userstock_isCustomZdfViewLayout)) {
					// The loop builds columnCount-1 cells, one for each data column from 2 upward,
					// so columnCount 6 gives five cells. This test reduces to type 0, or type 1
					// with any sectionSortType other than -1. It picks the backgrounded layout for
					// the third pass, which becomes child index 2, the same cell treated later as
					// the change-percentage cell.
					if ((isHangQingType == 0 && i == 3)
							|| (isHangQingType == 1 && sectionSortType == 8 && i == 3)
							|| (isHangQingType == 1 && sectionSortType != -1 && sectionSortType != 8 && i == 3)
							|| (isHangQingType == 1 && sectionSortType != -1 && sectionSortType == 0 && i == 3))
					{

						View itemLayout = inflater.inflate(R.layout.kds_listitem_tv_bg, null);
						itemLayout.setLayoutParams(mLayoutParams);
						holder.tagRoot.addView(itemLayout);
					} else {
						View textView = inflater.inflate(R.layout.kds_listitem_tv, null);
						textView.setLayoutParams(mLayoutParams);
						holder.tagRoot.addView(textView);
					}
				}
				else {
					View textView = inflater.inflate(R.layout.kds_listitem_tv, null);
					textView.setLayoutParams(mLayoutParams);
					holder.tagRoot.addView(textView);
				}
				
			}
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		if (datas != null) {
            // Full-width spaces are removed first because trim only strips characters up to the
            // ASCII space.
            holder.tv_title.setText(datas[position][0].replaceAll("　", "").trim());
            
            //根据是否放大字体设置名称和代码的字号
            if (isChangeTextSize) {
            	//重新设置股票名称字体的大小
            	holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_name));
                holder.tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_code));
            }
            else {
            	// Restores the size captured from the layout, so a recycled view does not keep an
            	// enlarged name size.
            	holder.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defStockTextSize);
            	holder.tv_sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_row2_textsize));
            }
            holder.tv_sub.setText(datas[position][1]);
            if (mainType == 8) {
        		// The single-argument setTextSize works in scaled pixels and overrides the size
        		// chosen above.
        		holder.tv_title.setTextSize(13);
        	}
			holder.tv_title.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor", Color.WHITE));
			holder.tv_sub.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor", Color.WHITE));
			// A new rounded shape is built on each bind, so each badge gets its own paint color.
			ShapeDrawable smarketDrawable = new ShapeDrawable(new RoundRectShape(new float[] { mCorner, mCorner, mCorner, mCorner, mCorner, mCorner,mCorner, mCorner } , null, null));
			
			// Column 18 is the market tag. HK, HGT, SGT and R each show a colored badge, any other
			// non-empty value hides it, and an empty tag also hides it.
			codeMark = datas[position][18];
			if (!StringUtils.isEmpty(codeMark)) {
				if (codeMark.equals("HK")) {
					holder.tv_sub_R.setVisibility(View.VISIBLE);
					holder.tv_sub_R.setText("HK");
					smarketDrawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor", 0xffff3434));
					holder.tv_sub_R.setBackgroundDrawable(smarketDrawable);
				}
				else if (codeMark.equals("HGT")) {
					holder.tv_sub_R.setVisibility(View.VISIBLE);
					holder.tv_sub_R.setText("HGT");
					smarketDrawable.getPaint().setColor(SkinManager.getColor("HqHGTMarkColor", 0xffff4f38));
					holder.tv_sub_R.setBackgroundDrawable(smarketDrawable);
				}
				else if (codeMark.equals("SGT")) {
					holder.tv_sub_R.setVisibility(View.VISIBLE);
					holder.tv_sub_R.setText("SGT");
					smarketDrawable.getPaint().setColor(SkinManager.getColor("HqSGTMarkColor",  0xffff9000));
					holder.tv_sub_R.setBackgroundDrawable(smarketDrawable);
				}
				else if (codeMark.equals("R")) {
					holder.tv_sub_R.setVisibility(View.VISIBLE);
					holder.tv_sub_R.setText("R");
					smarketDrawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor", 0xfff39800));
					holder.tv_sub_R.setBackgroundDrawable(smarketDrawable);
				}
				else {
					holder.tv_sub_R.setVisibility(View.GONE);
				}
				// Badge text size follows the same enlarged or normal switch as the name and code.
				if (isChangeTextSize) {
					holder.tv_sub_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_type));
				}
				else {
					holder.tv_sub_R.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_row2_flag_textsize));
				}
			}
			else {
				holder.tv_sub_R.setVisibility(View.GONE);
			}
			
		}
		// A tap on the fixed area uses cell index 0. Each long-press handler returns true, so the
		// press is consumed and no tap follows it.
		holder.slv_item_ll.setOnClickListener(new ColumnClickListener(position, 0));
		holder.slv_item_ll.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (kdsOnLongClickListener != null) {
					kdsOnLongClickListener.onItemLongClick(position);
				}
				return true;
			}
		});

		
		// The child count comes from the strip built at inflation, so it matches columnCount-1 as
		// it was then, not the current value.
		final int colorCount = holder.tagRoot.getChildCount();
		for (int i = 0; i < colorCount; i++) {
			int color = SkinManager.getColor("HqPColor");
			if (colors != null) {
				// Two red values map to the skin's rise color and two grays to its flat color, and
				// any other value is used as given. Without a colors array every cell starts from
				// the flat color.
				color = colors[position][i + 2];
				if (color == Color.parseColor("#FF424A")
						|| color == Color.parseColor("#FF0000"))
					color = SkinManager.getColor("HqZColor");
				else {
					if (color == Color.parseColor("#dddddd")
							|| color == Color.parseColor("#999999"))
						color = SkinManager.getColor("HqPColor");
				}
			}
			View itemView = holder.tagRoot.getChildAt(i);

			TextView tv;
			if (itemView instanceof TextView) {
				tv = (TextView) itemView;
			} else {
				tv = (TextView) itemView.findViewById(R.id.hq_listitem_bg_tv);
			}
			// Cell i always shows column i+2, so each row needs at least columnCount+1 entries,
			// and columns 17 to 19 are read as well.
			tv.setText(datas[position][i + 2].toString());
			
			if (isChangeTextSize) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_zxj));
			}
			else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_textsize));
			}
			
			tv.setOnClickListener(new ColumnClickListener(position, i));
			tv.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (kdsOnLongClickListener != null) {
						kdsOnLongClickListener.onItemLongClick(position);
					}
					return true;
				}
			});

			if (colors != null) {
				//是否按涨跌设置字段颜色
				if (Res.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					tv.setTextColor(color);
				}
				else {
					tv.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}
				
			}
			// Cleared on every bind so a recycled cell does not keep the gray or colored
			// background of the row it showed before.
			tv.setBackgroundDrawable(null);

			//判断第三列显示数据
			if (i == 2) {
				// The suspension flag comes from column 17, or from column 19 when isHangQingType
				// is 1; the value "1" means suspended.
				String  StopFlag="";
				if(datas[position][17]!=null){
					StopFlag = datas[position][17].toString();
				}
				if(isHangQingType == 1 && datas[position][19]!=null){
					StopFlag = datas[position][19].toString();
				}
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 0, 0, 0);
				// A suspended row shows the suspended label in place of the value. Type 0 always
				// grays the cell, and other types gray it only when the background option is on.
				if (StopFlag.equals("1") && (isHangQingType == 0 || isHangQingType == 1 
						||isHangQingType == 2)) {
					tv.setText(Res.getString(R.string.kds_hq_zx_suspend));
				if(isHangQingType == 0){
					tv.setBackgroundDrawable(DrawableUtils.getShapeDrawable(Res.getColor(R.color.hq_zx_background_gray), Res.getInteger(R.integer.userstock_zdf_bg_corner)));
					tv.setTextColor(Res.getColor(R.color.bg_white));
				}
				//是否显示涨跌幅背景
				if (Res.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
					tv.setBackgroundDrawable(DrawableUtils.getShapeDrawable(Res.getColor(R.color.hq_zx_background_gray), Res.getInteger(R.integer.userstock_zdf_bg_corner)));
					tv.setTextColor(Res.getColor(R.color.bg_white));
					if (isChangeTextSize) {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_zxj));
					}
					else {
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
					}
					
				}
				}
				else {
					if (datas[position][i + 2] != null 
							&& (!datas[position][i + 2].toString().equals("")) 
							&& (!datas[position][i + 2].toString().contains("-")) 
							&& (!datas[position][i + 2].toString().equals("0.00")) 
							&& (!datas[position][i + 2].toString().equals("0.00%")))
					{
						tv.setText(datas[position][i + 2].toString());
					}
					//如果要显示涨跌幅的背景
					if (Res.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
						// A row that is not suspended gets the mapped rise or fall color as its
						// cell background, with white text.
						tv.setBackgroundDrawable(DrawableUtils.getShapeDrawable(color, Res.getInteger(R.integer.userstock_zdf_bg_corner)));
						tv.setTextColor(Res.getColor(R.color.bg_white));
						if (Res.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
							if (isChangeTextSize) {
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_zxj));
							}
							else {
								tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
							}
						}
						
					}
				}
			}
			//如果要显示涨跌幅的背景
			if (Res.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
				// For type 1 with a section sort, the highlighted cell is index 2, or index 1 when
				// sectionSortType is 0, and sort 8 gets none. This runs after the i == 2 block, so
				// on the same cell it can replace that block's text and background.
				if (isHangQingType == 1 && sectionSortType != -1 
						&&( ( sectionSortType != 8 && sectionSortType != 0 && i == 2) ||(sectionSortType == 0 && i == 1 )) )
				{
					// Unlike the block above, column 19 overrides column 17 here whenever it is
					// not null, whatever the type.
					String  mStopFlag="";
					if(datas[position][17]!=null){
						mStopFlag = datas[position][17].toString();
					}
					if(datas[position][19]!=null){
						mStopFlag = datas[position][19].toString();
					}
					tv.setGravity(Gravity.CENTER);
					tv.setPadding(0, 0, 0, 0); 
					if (mStopFlag.equals("1") && isHangQingType == 1) {
						tv.setText(Res.getString(R.string.kds_hq_zx_suspend));
						tv.setBackgroundDrawable(DrawableUtils.getShapeDrawable(Res.getColor(R.color.hq_zx_background_gray), Res.getInteger(R.integer.userstock_zdf_bg_corner)));
						tv.setTextColor(Res.getColor(R.color.bg_white));
						if (isChangeTextSize) {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_zxj));
						}
						else {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
						}
					}
					else {
						if (datas[position][i + 2] != null 
								&& (!datas[position][i + 2].toString().equals("")) 
								&& (!datas[position][i + 2].toString().contains("-")) 
								&& (!datas[position][i + 2].toString().equals("0.00")) 
								&& (!datas[position][i + 2].toString().equals("0.00%")))
						{
							tv.setText(datas[position][i + 2].toString());
						}
						tv.setBackgroundDrawable(DrawableUtils.getShapeDrawable(color, Res.getInteger(R.integer.userstock_zdf_bg_corner)));
						tv.setTextColor(Res.getColor(R.color.bg_white));
						if (isChangeTextSize) {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_gp_zxj));
						}
						else {
							tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Res.getDimen(R.dimen.hq_list_item_zdfview_textSize_min));
						}
					}
				}
			}
		}
		
		// The row background is set last, on every bind, so recycled views also take the current
		// skin color.
		convertView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
		return convertView;
	}

	@Override
	public Object getItem(int section, int position) {
		// No item objects come from the adapter; callers work with the row index and datas
		// directly.
		return null;
	}

	@Override
	public long getItemId(int section, int position) {
		return 0;
	}

	@Override
	public int getSectionCount() {
		// There is only one section. Its header is an invisible empty view and the floating header
		// is hidden, so the list shows as a plain run of rows.
		return 1;
	}

	@Override
	public int getCountForSection(int section) {
		return datas == null ? 0 : datas.length;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
		View view = new View(context);
		view.setVisibility(View.GONE);
		return view;
	}

	/**
	 * 是否隐藏悬浮头部
	 * 
	 * @return 始终隐藏
	 */
	@Override
	public boolean isHideFloatView() {
		return true;
	}

	/**
	 * 当前悬停头部
	 */
	@Override
	public void currentHeaderFloatView(View mFloatHeaderView) {
	}

	/**
	 * 设置 剩余天数
	 * 
	 * @param SurplusDays
	 */
	public void setSurplusDays(String[][] SurplusDays) {
		this.SurplusDays = SurplusDays;
	}

	/**
	 * 设置 到期日
	 * 
	 * @param ExpireDate
	 */
	public void setExpireDate(String[][] ExpireDate) {
		this.ExpireDate = ExpireDate;
	}

	/**
	 * 请求类型
	 * 
	 * @param isHangQingType 0 = 自选列表界面；1 = 涨跌幅排行（指数） 首页; 2 = 股改期权列表界面
	 */
	public void setHangQingType(int isHangQingType) {
		this.isHangQingType = isHangQingType;
	}

	/**
	 * 设置 行情的大分类
	 * 
	 * @param mainType
	 */
	public void setMainType(int mainType) {
		this.mainType = mainType;
	}
	
	/**
	 * 设置当前Section的传递条件
	 * 
	 * @param sectionSortType
	 */
	public void setSectionSortType(int sectionSortType) {
		this.sectionSortType = sectionSortType;
	}

	/**
	 * 设置当前是否需要变化文字的大小
	 * @param isChangeTextSize
	 */
	public void setChangeTextSize(boolean isChangeTextSize) {
		this.isChangeTextSize = isChangeTextSize;
	}

	/**
	 * 列点击监听器
	 */
	class ColumnClickListener implements View.OnClickListener {
		/**
		 * row is the table index used to build the navigation bundle; column records which cell
		 * was tapped.
		 */
		int row, column;
		private int index;

		public ColumnClickListener(int row, int column) {
			super();
			this.row = row;
			this.column = column;
		}

		@Override
		public void onClick(View v) {
			// Types 0 and 1 open the stock detail window and type 2 opens the option details; any
			// other type ignores the tap.
			if (isHangQingType == 0
					|| isHangQingType == 1) {
				openStockInfo(row);
			} else if (isHangQingType == 2) {
				openGgqqDetails(row);
			}
		}

		/**
		 * 打开 股票详细信息界面
		 * 
		 * @param position
		 */
		private void openStockInfo(int position) {
			Bundle bundle = new Bundle();
			// 股票在列表中的位置
			bundle.putInt("HQ_POSITION", position);
			// Column 18 is only the default stock type; below it is replaced by column 16 for type
			// 0 and by column 17 for type 1.
			bundle.putString("StockType",
					datas[position][18].toString());

			 if (isHangQingType != 0
					|| datas[position] != null) {
				// Replaces the shared stock cache with columns 0, 1 and two type columns of every
				// row, sent together with HQ_POSITION in the bundle.
				StockCacheInfo.clearCacheList();
				if (isHangQingType == 0) {
					StockCacheInfo.saveListToCache(datas, new int[] { 0, 1, 15, 16 });
					bundle.putString("StockType",
							datas[position][16].toString());
				} else if (isHangQingType == 1) {
					StockCacheInfo.saveListToCache(datas, new int[] { 0, 1, 16, 17 });
					bundle.putString("StockType",
							datas[position][17].toString());
				}

				// The context must implement ISubTabView, or this cast throws.
				KActivityMgr.switchWindow((ISubTabView) context,
						Res.getString(R.string.hq_stock_data_info_fragment_activity), bundle, false);
			}
		}

		/**
		 * 打开 个股期权详细信息界面
		 * 
		 * @param position
		 */
		private void openGgqqDetails(int position) {
			Bundle bundle = new Bundle();
			// 股票在列表中的位置
			bundle.putInt("HQ_POSITION", position);
			bundle.putString("STOCKCODE",
					datas[position][1].toString());
			bundle.putString("STOCKNAME",
					datas[position][0].toString());
			bundle.putString("STOCKPRICE",
					datas[position][2].toString());
			bundle.putString("STOCKZDF",
					datas[position][3].toString());
			bundle.putString("LAST_CLOSE_PRICE",
					datas[position][5].toString());
			// The market id is parsed from column 13 through StringChecker.toInt.
			bundle.putInt("marketID",
					StringChecker.toInt(datas[position][13].toString()));
			// index is the length of the first expiry row, so ExpireDate needs at least one row;
			// both expiry arrays use the same row index as datas.
			index = ExpireDate[0].length;
			bundle.putInt("index", index);
			bundle.putStringArray("ExpireDate", ExpireDate[position]);
			bundle.putStringArray("SurplusDays", SurplusDays[position]);

			// The option detail activity starts only when the row is within the table and not
			// null.
			if (datas.length - 1 >= position && datas[position] != null) {

				Intent intent = new Intent(
						CHScrollAdapter.this.context,
						KdsGgqqDetailsActivity.class);
				intent.putExtras(bundle);
				CHScrollAdapter.this.context.startActivity(intent);
			}
		}
	}

	/**
	 * Cached in each row view's tag; tagRoot holds the value cells added when the view was
	 * inflated.
	 */
	private class RowHolder {
		/** 股票名称 */
		TextView tv_title;
		/** 股票代码 */
		TextView tv_sub;
		/** 股票类型 */
		TextView tv_sub_R;
		LinearLayout tagRoot;
		LinearLayout slv_item_ll;
	}
}
