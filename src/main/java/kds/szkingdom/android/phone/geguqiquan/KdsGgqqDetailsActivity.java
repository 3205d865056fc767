/*
 * Shows an options quote table for one underlying: one collapsible section per expiry date, each
 * with a row per strike that has the C_ fields on the left, the strike in the middle and the P_
 * fields on the right. onCreate reads the underlying and its expiry lists from the intent, sorts
 * them, and builds the shared header row plus a blank placeholder row view for each expiry. Each
 * refresh walks the expiries in order, one request at a time. NetRefreshListener copies each
 * response into the shared public arrays, and bindData turns them into that section's rows,
 * colours and click handlers. The header and all row views keep the same horizontal scroll
 * offsets.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.utils.ImageRenderUtil;
import com.fennovik.android.phone.utils.StockCacheInfo;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQGgqqTDataProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.commons.util.DateUtils;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.geguqiquan.TwowayHorizontalScroolView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGgqqDetailsActivity extends BaseSherlockFragmentActivity {
	/** ActionBar */
	private ActionBar mActionBar;
	/** 临时存放跳转股票详情参数 */
	private String[][] datas = new String[1][4];
	/**
	 * Header card for the underlying; setupCategory resets its texts after every response.
	 */
	private CategoryView2 qiquan_name_category;
	private CategoryView2 categoryView;
	/**
	 * urlString starts empty, and onCreate appends "&" plus each sorted expiry date to it.
	 */
	private String stockCode,urlString ="";
	public String stockName;
	public String cur_price;
	public String resp_last_close_price;
	public String change_percent;
	private String[] ExpireDate;
	private String[] SurplusDays,Dates;
	/**
	 * Row arrays handed to the row views; setupSections and bindData rebuild them for each
	 * section, so they hold only the section written last.
	 */
	private String[][] leftDatas,rightDatas,centerData,datas_left,datas_right,centerDatas,QQBJdatas;
	private int[][] leftcolors,rightcolors,centerColors;
	/**
	 * Per-strike columns from the latest response, one entry per row; each response replaces them,
	 * so they describe only the section that answered last.
	 */
	public  String[] ExercisePrice,
	P_TotalLongPosition,P_buy_1_price,P_buy_1_volume,P_change_percent,P_cur_price,P_last_close_price,P_sell_1_price,P_sell_1_volume,P_total_volume,
	C_TotalLongPosition,C_buy_1_price,C_buy_1_volume,C_change_percent,C_cur_price,C_last_close_price,C_sell_1_price,C_sell_1_volume,C_total_volume;
	/**
	 * Code and market rows indexed by section (expiry) index; unlike the columns above they are
	 * kept per section, so the click handlers of earlier sections still find their codes.
	 */
	public String[][] P_stock_code,C_stock_code,P_stock_market,C_stock_market;
	/**
	 * Number of strike rows in the latest response; it sizes the arrays built in bindData.
	 */
	public int req_wCount;
	//当前价格,买入价,卖出价的颜色
	public int P_cur_price_color,P_buy_1_price_color,P_sell_1_price_color,C_cur_price_color,C_buy_1_price_color,C_sell_1_price_color;
	public  String[][] C_price;
	private ViewGroup layoutRoot;
	private ViewGroup layout_rl;
	private TextView kds_tv_rengou;
	private TextView kds_tv_rengu;
	/**
	 * Set while a request is in flight; requestPage refuses to start another until the listener
	 * clears it.
	 */
	private boolean isRefreshing;
	private View divider1;
	private View divider2;
	private Activity activity;
	Date date;

	/**
	 * Static, so other classes can reach the header through getInstance or getDetailsTitle;
	 * onDestroy clears it only while it still belongs to the closing activity.
	 */
	private static KdsGgqqDetailsHorizontalScroolView details_title;

	/** 标题行（各到期日的行跟随它滚动），用来按滚动位置显示左右箭头。 */
	public static KdsGgqqDetailsHorizontalScroolView getInstance() {
		return details_title;
	}
	/**
	 * One row view per expiry, in the same order as sections, so bindData(index) updates the view
	 * of expiry index.
	 */
	private KdsGgqqDetailsHorizontalScroolView mTwoWayView[];
	private LinearLayout details_content;
	private String[] sections;
	private int marketID;
	/**
	 * reqIndex is the next expiry to request; reqAllNum, taken from the "index" extra, is how many
	 * expiries are fetched per refresh cycle.
	 */
	private int reqIndex=0,reqAllNum;
	/**
	 * Colour for unchanged or neutral cells; buyColor marks values below the last close and
	 * sellColor marks values above it.
	 */
	private int zjcjPriceColor = SkinManager.getColor("textPaintColor");
	private int buyColor = SkinManager.getColor("HqDColor");
	private int sellColor = SkinManager.getColor("HqZColor");
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_qiquan_details_activity);
		
		Bundle b = getIntent().getExtras();
		marketID = b.getInt("marketID");
		stockCode = b.getString("STOCKCODE");
		stockName = b.getString("STOCKNAME");
		cur_price = b.getString("STOCKPRICE");
		resp_last_close_price = b.getString("LAST_CLOSE_PRICE");
		change_percent = b.getString("STOCKZDF");
		// ExpireDate and SurplusDays are expected to be present and of equal length, because
		// section i reads element i of both.
		ExpireDate = b.getStringArray("ExpireDate");
		SurplusDays = b.getStringArray("SurplusDays");
		reqAllNum = b.getInt("index");
		
		mActionBar = getSupportActionBar();
		activity = this;
		
		// Sorted as strings, which for digit date strings of equal length gives chronological
		// order; requests and sections both follow this order.
		Arrays.sort(ExpireDate);
		
		// Day counts are compared as numbers, so "9" sorts before "30", where a plain string sort
		// would put "30" first. Section i pairs the i-th date with the i-th count, so both sorts
		// must put matching entries at the same index.
		Arrays.sort(SurplusDays, new Comparator<String>() {
			public int compare(String lhs, String rhs) {
				int lineNo1 = StringChecker.toInt(lhs);
				int lineNo2 = StringChecker.toInt(rhs);
			
			return lineNo1>lineNo2?1:lineNo1==lineNo2?0:-1;
			}
		});
		for(int i =0 ;i<ExpireDate.length;i++){
			urlString +="&"+ExpireDate[i];
		}
		setActionBarTitle(this.stockName);
		layoutRoot = (LinearLayout) findViewById(R.id.root);
		setupCategory();
		layout_rl = (ViewGroup) findViewById(R.id.layout_rl);
        divider1 = findViewById(R.id.divider1);
		kds_tv_rengou = (TextView) findViewById(R.id.kds_tv_rengou);
		kds_tv_rengou.setText(R.string.kds_hq_qiquan_rengou);
		kds_tv_rengu = (TextView) findViewById(R.id.kds_tv_rengu);
		kds_tv_rengu.setText(R.string.kds_hq_qiquan_rengu);
		
		divider2 = findViewById(R.id.divider2);
		details_title = (KdsGgqqDetailsHorizontalScroolView) findViewById(R.id.details_title);
		setDetailsTitle(details_title);
		// Header labels: the left half lists the right half's columns in reverse, so both halves
		// read outward from the strike column in the centre.
		leftDatas = new String[][]{
				{"成交量","持仓量","卖量","卖价","买量","买价","涨幅","现价"}
		};
		centerData = new String[][]{
				{"行权价"}
		};
		rightDatas = new String[][]{
				{"现价","涨幅","买价","买量","卖价","卖量","持仓量","成交量"}
		};
		int[][] colors = new int[][]{
				{
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
					SkinManager.getColor("textPaintColor"),
				}
		};
		int[][] colorsCenter = new int[][]{
				{
					SkinManager.getColor("textPaintColor")
				}
		};
		// Both halves reuse the same colour row, since every header label is drawn in the plain
		// text colour.
		details_title.setLeftData(leftDatas, colors);
		details_title.setRightData(rightDatas, colors);
		details_title.setCenterData(centerData, colorsCenter);
		details_title.setOutsideIsSupportIndicator(true);
		// Scrolling the header pushes its offsets to every row view in details_content; the
		// listener reads details_content only when it fires, after the field is assigned below.
		details_title.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
			@Override
			public void onScrollOffsetChanged(int xOffsetLeft, int xOffsetRight) {
				for(int i=0;i<details_content.getChildCount();i++){
					// details_content also holds the section cards, so only the scrollable row
					// views are moved.
					if(details_content.getChildAt(i) instanceof TwowayHorizontalScroolView){
						TwowayHorizontalScroolView thsv = (TwowayHorizontalScroolView) details_content.getChildAt(i);
						thsv.scrollLeftTo(xOffsetLeft, 0);
						thsv.scrollRightTo(xOffsetRight, 0);
					}
				}
			}
		});
		details_content = (LinearLayout) findViewById(R.id.details_content);
		// One section per sorted expiry date; the row view array must be sized before
		// setupSections fills it.
		sections = ExpireDate;
		mTwoWayView  = new KdsGgqqDetailsHorizontalScroolView[sections.length];
		setupSections();
		
		loadSkin();
	}
	
	/**
	 * Fills the underlying's header card from the current fields; it runs again after each
	 * response so the refreshed price and change appear.
	 */
	private void setupCategory() {
		qiquan_name_category = (CategoryView2) findViewById(R.id.kds_qiquan_name_category_view);
		
		qiquan_name_category.setText(stockName);
		qiquan_name_category.setCenterLeftText(this.stockCode);
		qiquan_name_category.setCenterRightText(cur_price);
		qiquan_name_category.setRightText(change_percent);
		qiquan_name_category.setOnClickDataListener(new StockMoreClickListener());
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Builds the rows of one expiry section from the latest response and installs them into
	 * mTwoWayView[index]. The response fields match that section because the listener calls this
	 * with the index it captured at request time.
	 */
	private void bindData(int index) { //有index，只处理大项中的一个数据
		// The arrays are sized by the row count, so a response with zero rows leaves the section
		// with no rows.
		centerDatas= new String[req_wCount][1];datas_left= new String[req_wCount][leftDatas.length];
		datas_right= new String[req_wCount][rightDatas.length];
		leftcolors= new int[req_wCount][leftDatas.length];rightcolors= new int[req_wCount][leftDatas.length];
		centerColors= new int[req_wCount][1]; 
		
		DecimalFormat df = new DecimalFormat("##0.0000");
		// Each raw price is divided by 10 and formatted to four decimals, so a value read as 12345
		// becomes "1234.5000". The arrays are rewritten in place, so updateColors below compares
		// these formatted strings.
		for(int i=0;i<req_wCount;i++){//价格数值除以10后格式化
			ExercisePrice[i] = df.format(StringUtils.toFloat(ExercisePrice[i])/10);
			P_cur_price[i] = df.format(StringUtils.toFloat(P_cur_price[i])/10);
			P_buy_1_price[i] = df.format(StringUtils.toFloat(P_buy_1_price[i])/10);
			P_sell_1_price[i] = df.format(StringUtils.toFloat(P_sell_1_price[i])/10);
			C_cur_price[i] = df.format(StringUtils.toFloat(C_cur_price[i])/10);
			C_buy_1_price[i] = df.format(StringUtils.toFloat(C_buy_1_price[i])/10);
			C_sell_1_price[i] = df.format(StringUtils.toFloat(C_sell_1_price[i])/10);
			
			P_last_close_price[i] = df.format(StringUtils.toFloat(P_last_close_price[i])/10);
			C_last_close_price[i] = df.format(StringUtils.toFloat(C_last_close_price[i])/10);
			centerDatas[i] = new String[]{ExercisePrice[i]};
			// Sets the six scratch colours for row i before the colour rows below copy them.
			updateColors(i);
			// The change is compared as a string against "0.00": "-1.20" is below it because a
			// minus sign sorts before digits, and "1.50" is above it. A positive value also gains
			// a leading "+".
			if(P_change_percent[i].compareTo("0.00")<0){
				// Colour order follows the right header: current price, change, buy 1 price, buy 1
				// volume, sell 1 price, sell 1 volume, total long position, total volume. The
				// change cell uses buyColor when negative and sellColor when positive.
				rightcolors[i]= new int[]{P_cur_price_color, buyColor,P_buy_1_price_color,zjcjPriceColor,P_sell_1_price_color,zjcjPriceColor,zjcjPriceColor,zjcjPriceColor};
			}else if(P_change_percent[i].compareTo("0.00")>0){
				P_change_percent[i]="+"+P_change_percent[i];
				rightcolors[i]= new int[]{P_cur_price_color, sellColor,P_buy_1_price_color,zjcjPriceColor,P_sell_1_price_color,zjcjPriceColor,zjcjPriceColor,zjcjPriceColor};
			}else{//无
				rightcolors[i]= new int[]{P_cur_price_color, zjcjPriceColor,P_buy_1_price_color,zjcjPriceColor,P_sell_1_price_color,zjcjPriceColor,zjcjPriceColor,zjcjPriceColor};
			}
			// The same rule applies to the left half, whose cells follow the left header's
			// reversed order, so the change cell is second to last.
			if(C_change_percent[i].compareTo("0.00")<0){
				leftcolors[i]= new int[]{zjcjPriceColor,zjcjPriceColor,zjcjPriceColor,C_sell_1_price_color,zjcjPriceColor, C_buy_1_price_color, buyColor,C_cur_price_color};
			}else if(C_change_percent[i].compareTo("0.00")>0){
				C_change_percent[i]="+"+C_change_percent[i];
				leftcolors[i]= new int[]{zjcjPriceColor,zjcjPriceColor,zjcjPriceColor,C_sell_1_price_color,zjcjPriceColor, C_buy_1_price_color, sellColor,C_cur_price_color};
			}else{//无
				leftcolors[i]= new int[]{zjcjPriceColor,zjcjPriceColor,zjcjPriceColor,C_sell_1_price_color,zjcjPriceColor, C_buy_1_price_color,zjcjPriceColor,C_cur_price_color};
			}
			
			// Values are placed in the same column order as the colour rows above, and change
			// values get a "%" suffix.
			datas_right[i] = new String[]{
					P_cur_price[i],P_change_percent[i]+"%",P_buy_1_price[i],P_buy_1_volume[i],P_sell_1_price[i],P_sell_1_volume[i],
					P_TotalLongPosition[i],P_total_volume[i]
			    };
			datas_left[i] = new String[]{
					 C_total_volume[i],C_TotalLongPosition[i],C_sell_1_volume[i],C_sell_1_price[i],C_buy_1_volume[i],C_buy_1_price[i],
					 C_change_percent[i]+"%",C_cur_price[i]
			    };

			centerColors[i] = new int[]{SkinManager.getColor("textPaintColor")};   
		}
		// Handing over the whole arrays replaces the placeholder or earlier rows in this section's
		// view.
		mTwoWayView[index].setLeftData(datas_left, leftcolors);
		mTwoWayView[index].setRightData(datas_right, rightcolors);
		mTwoWayView[index].setCenterData(centerDatas, centerColors);
		// index is captured here, so taps in this section later read that section's stored code
		// and market rows, even after other sections have refreshed.
		mTwoWayView[index].setOnLeftRightChildClickListener(new KdsGgqqDetailsHorizontalScroolView.OnChildClickListener() {
		    	@Override
				public void onRightChildClick(View v, int position) {
		    		rightChildClick(position);
				}
				// Opens the detail window for the tapped right-hand row. Every code in this
				// section is cached as a list with its market and type 519, and the bundle points
				// at the tapped position.
				private void rightChildClick(int position) {
					QQBJdatas= new String[C_stock_code[index].length][4];
					
					short marketId=(short) marketID;;
					// marketId ends up as the tapped row's market; if the section has no codes, it
					// keeps the activity's marketID.
					for(int i=0;i<P_stock_code[index].length;i++){//traverse all the member in this category
						marketId=(short) StringUtils.parseInt(P_stock_market[index][position]);
						QQBJdatas[i][0]=" ";//不传递名称
						QQBJdatas[i][1]= P_stock_code[index][i];
						// The market is narrowed to short and then widened back to int before it
						// becomes text, matching the short stored in the bundle.
						QQBJdatas[i][2]=((int) (short) StringUtils.parseInt(P_stock_market[index][i]))+"";
						QQBJdatas[i][3]=519+"";
					}
					// ViewParams.bundle is a shared static bundle; the keys written here overwrite
					// those of any earlier tap.
					ViewParams.bundle.putString("HQ_STOCKNAME", " ");//不传递名称
					ViewParams.bundle.putString("HQ_STOCKCODE", P_stock_code[index][position]);
					ViewParams.bundle.putShort("HQ_MARKETID", marketId);
					ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 519);
					ViewParams.bundle.putInt("HQ_POSITION", position);
					// The window switches only when the tapped row has a non-blank code; for a
					// blank row the tap only updates the shared bundle.
					if (ViewParams.bundle != null
							&& !StringUtils.isEmpty(P_stock_code[index][position].trim())) {		
						StockCacheInfo.clearCacheList();
						StockCacheInfo.saveListToCache(QQBJdatas, new int[] { 0, 1, 2, 3 });
						KActivityMgr.switchWindow((ISubTabView) activity,
								Res.getString(R.string.hq_stock_data_info_fragment_activity),
								ViewParams.bundle, false);
					}
				}
				@Override
				public void onLeftChildClick(View v, int position) {
					leftChildClick(position);
				}
				// Mirror of rightChildClick for the left-hand half, built from this section's
				// C_stock_code and C_stock_market.
				private void leftChildClick(int position) {
					QQBJdatas= new String[C_stock_code[index].length][4];
					
					short marketId=(short) marketID;;
					for(int i=0;i<C_stock_code[index].length;i++){//traverse 
								marketId=(short) StringUtils.parseInt(C_stock_market[index][position]);
								QQBJdatas[i][0]=" ";//不传递名称
								QQBJdatas[i][1]= C_stock_code[index][i];
								QQBJdatas[i][2]=((int) (short) StringUtils.parseInt(C_stock_market[index][i]))+"";
								QQBJdatas[i][3]=519+"";
							}
							ViewParams.bundle.putString("HQ_STOCKNAME", " ");//不传递名称
							ViewParams.bundle.putString("HQ_STOCKCODE", C_stock_code[index][position]);
							ViewParams.bundle.putShort("HQ_MARKETID", marketId);
							ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 519);
							ViewParams.bundle.putInt("HQ_POSITION", position);
							Logger2.d("tag", "Exercise_index Exercise_index ="+index);
							if (ViewParams.bundle != null
									&& !StringUtils.isEmpty(C_stock_code[index][position].trim())) {		
								StockCacheInfo.clearCacheList();
								StockCacheInfo.saveListToCache(QQBJdatas, new int[] { 0, 1, 2, 3 });
								KActivityMgr.switchWindow((ISubTabView) activity,
										Res.getString(R.string.hq_stock_data_info_fragment_activity),
										ViewParams.bundle, false);
							}
					
				}
			});
	}

	/**
	 * Compares each of the six prices of row i with its half's last close: below gives buyColor,
	 * above gives sellColor, and equal gives zjcjPriceColor. The comparison runs on the formatted
	 * strings produced in bindData.
	 */
	private void updateColors(int i) {
		if(StringUtils.compare(P_cur_price[i], P_last_close_price[i])< 0) {
			P_cur_price_color = buyColor;
		}else if(StringUtils.compare(P_cur_price[i], P_last_close_price[i])> 0) {
			P_cur_price_color = sellColor;
		} else {
			P_cur_price_color = zjcjPriceColor;
		}
		if(StringUtils.compare(P_buy_1_price[i], P_last_close_price[i])< 0) {
			P_buy_1_price_color = buyColor;
		}else if(StringUtils.compare(P_buy_1_price[i], P_last_close_price[i])> 0) {
			P_buy_1_price_color = sellColor;
		} else {
			P_buy_1_price_color = zjcjPriceColor;
		}
		if(StringUtils.compare(P_sell_1_price[i], P_last_close_price[i])< 0) {
			P_sell_1_price_color = buyColor;
		}else if(StringUtils.compare(P_sell_1_price[i], P_last_close_price[i])> 0) {
			P_sell_1_price_color = sellColor;
		} else {
			P_sell_1_price_color = zjcjPriceColor;
		}
		if(StringUtils.compare(C_cur_price[i], C_last_close_price[i])< 0) {
			C_cur_price_color = buyColor;
		}else if(StringUtils.compare(C_cur_price[i], C_last_close_price[i])> 0) {
			C_cur_price_color = sellColor;
		} else {
			C_cur_price_color = zjcjPriceColor;
		}
		if(StringUtils.compare(C_buy_1_price[i], C_last_close_price[i])< 0) {
			C_buy_1_price_color = buyColor;
		}else if(StringUtils.compare(C_buy_1_price[i], C_last_close_price[i])> 0) {
			C_buy_1_price_color = sellColor;
		} else {
			C_buy_1_price_color = zjcjPriceColor;
		}
		if(StringUtils.compare(C_sell_1_price[i], C_last_close_price[i])< 0) {
			C_sell_1_price_color = buyColor;
		}else if(StringUtils.compare(C_sell_1_price[i], C_last_close_price[i])> 0) {
			C_sell_1_price_color = sellColor;
		} else {
			C_sell_1_price_color = zjcjPriceColor;
		}
	}

	/**
	 * For each expiry, creates a date card and a row view holding one blank placeholder row, and
	 * appends both to details_content in that order. bindData later replaces the placeholder once
	 * that section's response arrives.
	 */
	private void setupSections() {
		
		// The outer arrays get one slot per section; only responses fill the inner rows.
		P_stock_code=new String[sections.length][];
		C_stock_code=new String[sections.length][];
		P_stock_market=new String[sections.length][];
		C_stock_market=new String[sections.length][];
		Dates=new String[sections.length];
		for (int i = 0; i < sections.length; i++) {
			// categoryView is overwritten on each pass, so afterwards the field refers to the last
			// section's card.
			categoryView = new CategoryView2(getApplication());
			categoryView.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
			// The expiry string is parsed and reformatted with the pattern above; the card shows
			// that date followed by SurplusDays[i] in parentheses.
			date = DateUtils.parseDate(sections[i]);

			cal.setTime(date);
			
			Dates[i] = format1.format(cal.getTime());
			
			categoryView.setText(Dates[i] + "(" + SurplusDays[i] +"天)");//最终得到完整日期
			categoryView.setVisibilityForDivier(true);
									
			// 先设置TitleCategory，再创建TwowayScrollView
			KdsGgqqDetailsHorizontalScroolView mTwowayHorizontalScroolView = new KdsGgqqDetailsHorizontalScroolView(
					getApplication());
			mTwoWayView[i] = mTwowayHorizontalScroolView;
			
			Logger2.d("tag_hrb", "2-req_wCount:" + req_wCount);
			// The placeholder is one row of empty strings, so the section has its full set of
			// columns before data arrives.
			centerDatas= new String[1][1];datas_left= new String[1][leftDatas.length];
			datas_right= new String[1][rightDatas.length];
			leftcolors= new int[1][leftDatas.length];rightcolors= new int[1][leftDatas.length];
			centerColors= new int[1][1];
			for(int j = 0; j < 1; j++){
				centerDatas[j] = new String[]{""};
				datas_right[j] = new String[]{"","","","","","","",""};
				datas_left[j] = new String[]{"","","","","","","",""};
				leftcolors[j] = new int[]{sellColor, sellColor, sellColor, sellColor, sellColor, sellColor, sellColor, sellColor};
				rightcolors[j] = new int[]{sellColor, sellColor, sellColor, sellColor, sellColor, sellColor, sellColor, sellColor};
				centerColors[j] = new int[]{SkinManager.getColor("textPaintColor")};	 
			}
			mTwowayHorizontalScroolView.setLeftData(datas_left, leftcolors);
			mTwowayHorizontalScroolView.setRightData(datas_right, rightcolors);
			mTwowayHorizontalScroolView.setCenterData(centerDatas, centerColors);
			// When this row view scrolls, the header and every other row view take the same
			// offsets; this row is skipped because it is already there.
			mTwowayHorizontalScroolView.setOnScrollOffsetListener(new TwowayHorizontalScroolView.OnScrollOffsetListener() {
						public void onScrollOffsetChanged(int xOffsetLeft,int xOffsetRight) {
							details_title.scrollLeftTo(xOffsetLeft, 0);// 标题头
							details_title.scrollRightTo(xOffsetRight, 0);
							for (int i = 0; i < details_content.getChildCount(); i++) {
								if (details_content.getChildAt(i) instanceof TwowayHorizontalScroolView) {
									if (details_content.getChildAt(i) == mTwowayHorizontalScroolView) {
										continue;
									}
									TwowayHorizontalScroolView thsv = (TwowayHorizontalScroolView) details_content.getChildAt(i);
									thsv.scrollLeftTo(xOffsetLeft, 0);
									thsv.scrollRightTo(xOffsetRight, 0);
								}
							}
						}
					});

			// 给TitleCategory添加事件
			categoryView.setOnClickMoreListener(new CategoryMoreClickListener(mTwowayHorizontalScroolView));
			// Only the first, earliest expiry starts expanded.
			if (i == 0) { // 大项分组展开与否
				categoryView.setIndicatorDirectionDown();
				mTwowayHorizontalScroolView.setVisibility(View.VISIBLE);
			} else {
				categoryView.setIndicatorDirectionRight();
				mTwowayHorizontalScroolView.setVisibility(View.GONE);
			}
			details_content.addView(categoryView);
			details_content.addView(mTwowayHorizontalScroolView);
		}
	}

	/**
	 * Uses the underlying's name as the title with full-width spaces removed, or dashes when the
	 * name is null or empty; the subtitle is fixed.
	 */
	private void setActionBarTitle(String title) {
		if (title != null && !title.equals("")) {
			mActionBar.setTitle(title.replace("　", ""));
		} else {
			mActionBar.setTitle("----");
		}
		mActionBar.setSubtitle("T型报价");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//初始化设置
		mActionBar.setIcon(ImageRenderUtil.getImageViewRender(
				R.drawable.abs__navigation_back_black, // 黑色背景图片
				R.drawable.abs__navigation_back_white));//白色背景图片
		
		// 开启刷新
		refresh();//首次显示
		postAutoRefresh(details_title);//刷新自动
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// onPause passes null here, where onResume passed the header view.
		postAutoRefresh(null);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		req(false);
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		req(true);
	}
	
	/**
	 * Restarts at the first expiry once the previous cycle has reached reqAllNum; otherwise it
	 * continues from reqIndex, and isRefreshing blocks it while a chain is running.
	 */
	protected void req(boolean isAutoRefresh) {
		if(reqIndex == reqAllNum)	{
			reqIndex = 0;
		}
		requestPage(isAutoRefresh, reqIndex);
	}

	/**
	 * Sends the request for one expiry. It does nothing while another request is in flight or once
	 * the index reaches reqAllNum; with reqAllNum 3, only indexes 0, 1 and 2 are requested.
	 */
	protected void requestPage(boolean isAutoRefresh, int reqIndex) {
		
		if(isRefreshing){//正在刷新
			return;
		}
		if(reqIndex>=reqAllNum)	{
			return;
		}
		showNetReqProgress();
		// The expiry is sent as an int together with the total count and the index; the listener
		// carries the same index so the answer is bound to the right section.
		HQReq.reqGgQqTData(this.marketID, this.stockCode,StringChecker.toInt(ExpireDate[reqIndex]), 
		"GgQqTData", //request type
		new NetRefreshListener(this, reqIndex),ExpireDate.length, reqIndex);
		// The flag is set after sending, and the listener clears it again.
		isRefreshing = true;
	}
	
	/**
	 * Toggles a section's row view when its card is tapped.
	 */
	class CategoryMoreClickListener implements MyOnClick.OnClickCategoryListener {
		private View twowayHorizontalView;

		private CategoryMoreClickListener(View mtwowayHorizontalView) {
			this.twowayHorizontalView = mtwowayHorizontalView;
		}

		@Override
		public void onClickMore(View view) { //更多
			CategoryView2 categoryView = (CategoryView2) view;
			// Direction 0 opens the section and points the indicator down; any other value closes
			// it and points the indicator right.
			if (categoryView.getIndicatorDirection() == 0) {
				/** 朝下 */
				categoryView.setIndicatorDirectionDown();
				twowayHorizontalView.setVisibility(View.VISIBLE);
				categoryView.getText().subSequence(0, 7);
			} else {
				categoryView.setIndicatorDirectionRight();
				twowayHorizontalView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClickLeft(View view) {
		}
	}
	
	/**
	 * Opens the detail window for the underlying itself, caching a one-entry list with its name,
	 * code, market and type 519.
	 */
	class StockMoreClickListener implements MyOnClick.OnClickCategoryListener{
		@Override
		public void onClickMore(View view) { //更多
			short marketId=(short) marketID;
				datas[0][0]= stockName;//股票名称
				datas[0][1]= stockCode;//股票代码  
				datas[0][2]=marketId+"";//市场代码
				datas[0][3]=519+"";//股票类型
			ViewParams.bundle.putString("HQ_STOCKNAME", stockName);
			ViewParams.bundle.putString("HQ_STOCKCODE", stockCode);
			ViewParams.bundle.putShort("HQ_MARKETID", marketId);
			ViewParams.bundle.putShort("HQ_STOCKTYPE", (short) 519);
			ViewParams.bundle.putInt("HQ_POSITION", 0);
			// Switches only when the underlying's code is non-blank.
			if (ViewParams.bundle != null
					&& !StringUtils.isEmpty(stockCode.trim())) {
				StockCacheInfo.clearCacheList();
				StockCacheInfo.saveListToCache(datas, new int[] { 0, 1, 2, 3 });
				KActivityMgr.switchWindow((ISubTabView) activity,
						Res.getString(R.string.hq_stock_data_info_fragment_activity),
						ViewParams.bundle, false);
			}
		}
		@Override
		public void onClickLeft(View view) {
		}
	}
	/**
	 * Receives the answer for one expiry; index is the section requestPage built it for.
	 */
	private class NetRefreshListener extends UINetReceiveListener {
		private int index;
		public NetRefreshListener(Activity activity, int index) {
			super(activity);
			this.activity = activity;
			this.index = index;
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			isRefreshing = false;
			hideNetReqProgress();
			if(reqIndex < reqAllNum)	{
				requestPage(true, ++reqIndex);
			}else{
				hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol aprotocol) {
			super.onSuccess(netMsg, aprotocol);
			hideNetReqProgress();
			isRefreshing = false;	
				HQGgqqTDataProtocol PgQqTData_to = (HQGgqqTDataProtocol) aprotocol;
				req_wCount = PgQqTData_to.req_wCount;
				ExercisePrice = PgQqTData_to.ExercisePrice;
				C_TotalLongPosition = PgQqTData_to.C_TotalLongPosition;
				C_buy_1_price = PgQqTData_to.C_buy_1_price;
				C_buy_1_volume = PgQqTData_to.C_buy_1_volume;
				C_change_percent = PgQqTData_to.C_change_percent;
				C_cur_price = PgQqTData_to.C_cur_price;
				C_last_close_price = PgQqTData_to.C_last_close_price;
				C_sell_1_price = PgQqTData_to.C_sell_1_price;
				C_sell_1_volume = PgQqTData_to.C_sell_1_volume;
				C_total_volume = PgQqTData_to.C_total_volume;
			
				P_TotalLongPosition = PgQqTData_to.P_TotalLongPosition;
				P_buy_1_price = PgQqTData_to.P_buy_1_price;
				P_buy_1_volume = PgQqTData_to.P_buy_1_volume;
				P_change_percent = PgQqTData_to.P_change_percent;
				P_cur_price = PgQqTData_to.P_cur_price;
				P_last_close_price = PgQqTData_to.P_last_close_price;
				P_sell_1_price = PgQqTData_to.P_sell_1_price;
				P_sell_1_volume = PgQqTData_to.P_sell_1_volume;
				P_total_volume = PgQqTData_to.P_total_volume;
				change_percent = PgQqTData_to.change_percent;
				cur_price= PgQqTData_to.cur_price;
			
			Logger2.d("tag_hrb", "1-req_wCount:" + req_wCount);
				// Only the rows at this section's index are taken from the response; other
				// sections keep what earlier responses stored.
				P_stock_code[index] = new String[req_wCount];C_stock_code[index] = new String[req_wCount];
				P_stock_code[index] = PgQqTData_to.P_stock_code[index];
				C_stock_code[index] = PgQqTData_to.C_stock_code[index];
				P_stock_market[index] = PgQqTData_to.P_stock_market[index];
				C_stock_market[index] = PgQqTData_to.C_stock_market[index];
				bindData(index);
				// The underlying's change is compared as a string with "0.00": positive values
				// gain "+", and all values gain "%" before setupCategory shows them.
				if(change_percent.compareTo("0.00")>0){
					change_percent = "+"+change_percent+"%";
				}else{
					change_percent+="%";
				}
				setupCategory();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 去除搜索btn
		mActionBar.hideSearchButton();
		return true;
	}
	
	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static header only if it still belongs to this activity, so a newer
		// instance's header is kept.
		if (details_title != null && details_title.getContext() == this) {
			details_title = null;
		}
	}

	public static KdsGgqqDetailsHorizontalScroolView getDetailsTitle() {
		return details_title;
	}

	/**
	 * onCreate also uses this to publish the header row to the static field.
	 */
	public void setDetailsTitle(KdsGgqqDetailsHorizontalScroolView mdetails_title) {
		KdsGgqqDetailsActivity.details_title = mdetails_title;
	}
	
		private void loadSkin() {
			loadColorSkin();
		}
		
		/**
		 * Applies skin colours to the action bar, backgrounds, dividers and the two side labels;
		 * the left label uses the same key as sellColor and the right label the same key as
		 * buyColor.
		 */
		private void loadColorSkin() {
			mActionBar.setBackgroundColor(SkinManager
					.getColor("actionBarBackgoundColor")); // actionBar背景颜色
			mActionBar.setTitleColor(SkinManager
					.getColor("actionbar_defaultText_top_fontColor")); // actionbar文字颜色
			layoutRoot.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			layout_rl.setBackgroundColor(SkinManager.getColor("cardBackgroundColor"));
			divider1.setBackgroundColor(SkinManager.getColor("hqDividerColor"));
			kds_tv_rengou.setTextColor(SkinManager.getColor("HqZColor"));
	        kds_tv_rengu.setTextColor(SkinManager.getColor("HqDColor"));
	        divider2.setBackgroundColor(SkinManager.getColor("hqDividerColor"));

		}
}
