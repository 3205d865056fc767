/*
 * Shows one portfolio group in a WebView that loads a local HTML page, then feeds that page data
 * from two chained network replies. When the window first gains focus, initializeWebView loads the
 * page; onPageFinished sends the group settings through setGroupData, sets isLoad and requests the
 * group's holdings. GroupStoreListener turns the holdings into mStockData, refills the
 * TouguStockInfoBuffer3 singleton and requests quotes. UserStockHQListener prices each holding,
 * works out per-stock and per-block weights plus a cash share and, once isLoad is set, calls
 * setGroupConfig in the page. Page scripts call back through TouguDetailJavascripInterface, while
 * onResume and onClick handle the title bar, follow button and guide overlays.
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.share.KdsSharePopMenu;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsDialog.OnClickButtonListener;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.service.TouGuServices;
import com.fennovik.common.protocol.tougu.AddAttentionProtocol;
import com.fennovik.common.protocol.tougu.GroupStoreProtocol;
import com.fennovik.common.protocol.tougu.entity.GroupInfoEntity;
import com.fennovik.common.protocol.tougu.entity.StockGroupEntity;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity3;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.commons.json.JsonList;
import com.fennovik.commons.json.JsonMap;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer3;
import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.fennovik.commons.android.tougu.TouguEditGroupActivity;

import org.json.JSONException;

/**
 * 投顾 -> webview 
 */
@SuppressWarnings({ "deprecation" })
public class TouguDetailAvtivity extends Activity implements OnClickListener, ISubTabView {
	private static final String TAG = "TouguDetailAvtivity";
	// Created in onCreate but attached to the WebView only when initializeWebView runs, and again
	// on every later run of that method.
	private TouguDetailJavascripInterface mJsInterface;
	/** 关注 */
	LinearLayout ll_guanzhu_icon;
	/** 关注图标 */
	SVGView svg_guanzhu_icon;
	private WebView mWebView;
	private TextView txt_title;
	private View mView_Title;
	private RelativeLayout rl_title_layout;
	private ImageView mImageView;
	private RelativeLayout rl_tougu_guide_layout1, rl_tougu_guide_layout2;
	// GroupID, Title and rank come from the launching Intent. An empty GroupID is replaced by "1"
	// whenever holdings are requested.
	private String GroupID = "", Title = "", rank = "";
	// isMarketClose goes to the page as a string. It starts from the Intent, where null becomes
	// "", is recomputed from column 8 of mStockData in the quote reply, is emptied for another
	// user's group and is replaced by the result of the adjust screen (request code 2). zsyl holds
	// the total income rate text whose sign picks the title colors.
	private String isMarketClose = "", zsyl = "";
	// Recorded on each page load. onResume reloads the page when this was false at that load but
	// the account is no longer a guest.
	private boolean isNoGuest = true;
	// Used only when no GroupInfoEntity was passed, to decide whether onResume schedules the guide
	// overlays.
	private Boolean isMyCreate = false;
	// Filled from the edit screen's result (request code 1). Once non-empty, onResume no longer
	// resets the title to Title, and share prefers it over Title.
	String GroupName = "";
	private String mUrl;
	// Built from the last stock in the latest quote reply and handed to the layout page by
	// gotoGroupConfig.
	private StockInfoEntity3 mStockInfoEntity;
	// 调仓、编辑、分享
	private RelativeLayout rl_tougu_tiaocang, rl_tougu_bianji, rl_tougu_share;
	private TextView txt_tiaocang, txt_bianji, txt_share;
	private SVGView tiaocang_svg, txt_bianji_svg,txt_share_svg;
	private List<StockGroupEntity> list = new ArrayList<StockGroupEntity>();
	// False until the page has finished loading once. It controls the first load in
	// onWindowFocusChanged, whether quote results are pushed to the page, and the re-request and
	// refresh in onResume.
	boolean isLoad = false;
	// The no-argument Handler binds to the looper of the thread that constructs the activity.
	// Message 0 recolors the title from zsyl, which lets setTGTotalIncomeRate, called from page
	// script, hand the work to the UI thread.
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				setTitleBg(zsyl);
				break;
			}
		};
	};
	// Title visibility from the key_titleVisibility extra, VISIBLE by default. onResume applies it
	// and wires the title widgets only when it is VISIBLE.
	private int visibility = View.GONE;
	/** 1：关闭页面（默认） 2：网页后退或退到后台 3：返回投顾页面 */
	private int backType = 1;
	private View mView1,mView2;
	// Stays true while a follow request is pending so repeated taps send nothing. The reply or a
	// non-zero status clears it.
	boolean isClick = false;
    // Comma-separated "code-marketID" pairs of the quoted stocks, in reply order, for example
    // "A-1,B-2".
    private String StockCodes = "";
    /** 组合信息 (GroupInfoEntity) */
    private GroupInfoEntity mGroupInfoEntity;
    // Holding rows from GroupStoreListener with 9 columns: code, name, market ID, block code,
    // block name, share count, cash, trade number, and a flag compared with "1" for the
    // closed-market state. The quote loop prices quote row i with holding row i, so both lists are
    // read in the same order.
    private String[][] mStockData;
    // Reassigned from the buffer after every quote reply.
    private List<Object> mStockEntity;
    /**算出每支股票的持仓比例*/
    private double[] HoldScale;
    /**每支股票的市值*/
    private double[] MarketValue;
    /**总市值*/
    private double AllMarketValue;
    /** 算出总资产*/
    private double Total_assets = 0;
    private int count;
    // Per-quote flags: column 5 holds the suspension value, column 6 is "1" at the upper limit
    // price and column 7 is "1" at the lower limit price. Columns 0 to 4 are not filled.
    public String datas[][];
    // Row 0 is cash and its rate. Rows 1 to n hold a block name and that block's summed weight. A
    // row whose stock was merged into an earlier block is left unset.
    private String[][] mStockDatas;
    private int[] CurPrice;
    String[] stockListData;
    
    // Reads the launch extras and wires the adjust, edit and share buttons. It does not load the
    // page; that waits for window focus. A missing GroupInfoEntity extra leaves mGroupInfoEntity
    // null, and many later paths branch on that.
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_tougu_webview_title_layout);
        //设置 标题是否可见
        int titleVisibility = getIntent().getIntExtra( "key_titleVisibility", View.VISIBLE );
        GroupID = getIntent().getStringExtra( "GroupID" );
        Title = getIntent().getStringExtra( "Title" );
        backType = getIntent().getIntExtra("backType", 1);
        isMyCreate = getIntent().getBooleanExtra("isMyCreate", false);
        isMarketClose = getIntent().getStringExtra("isMarketClose");
        //判断市场状态是否为空
        if(null == isMarketClose){
        	isMarketClose = "";
        }
        mGroupInfoEntity = (GroupInfoEntity) getIntent().getSerializableExtra( "GroupInfoEntity" );
        //判断 持仓对象是否为空
        if(null!=mGroupInfoEntity){
        	Logger2.d( "mGroupInfoEntity", "mGroupInfoEntity:  " + mGroupInfoEntity.toString() );
        }
        
        rank = getIntent().getStringExtra("rank");
        //设置标题的可见性
        setTitleVisibility(titleVisibility);
        // 调仓、编辑、分享
        rl_tougu_tiaocang = (RelativeLayout) findViewById(R.id.rl_tougu_tiaocang);
        rl_tougu_bianji = (RelativeLayout) findViewById(R.id.rl_tougu_bianji);
        rl_tougu_share = (RelativeLayout) findViewById(R.id.rl_tougu_share);
        rl_tougu_tiaocang.setOnClickListener(this);
        rl_tougu_bianji.setOnClickListener(this);
        rl_tougu_share.setOnClickListener(this);
        txt_tiaocang = (TextView) findViewById(R.id.kds_tougu_tiaocang);
        txt_bianji = (TextView) findViewById(R.id.kds_tougu_bianji);
        txt_share = (TextView) findViewById(R.id.kds_tougu_share);
        tiaocang_svg = (SVGView) findViewById(R.id.kds_tougu_tiaocang_svg);
        txt_bianji_svg = (SVGView) findViewById(R.id.kds_tougu_bianji_svg);
        txt_share_svg = (SVGView) findViewById(R.id.kds_tougu_share_svg);
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        // 调仓、编辑、分享
        txt_tiaocang.setText("调仓");
        txt_bianji.setText("编辑");
        txt_share.setText("分享");
        txt_tiaocang.setTextColor(SkinManager.getColor("TouguDetailTextColor", 0xFF899198 ));
        txt_bianji.setTextColor(SkinManager.getColor("TouguDetailTextColor", 0xFF899198 ));
        txt_share.setTextColor(SkinManager.getColor("TouguDetailTextColor", 0xFF899198 ));
        // Adjust and edit are shown only when the stored user_id equals the group owner's ID. For
        // other groups they become INVISIBLE, so the row keeps its layout space. Without a group
        // entity, the layout's own visibility is kept.
        String currentuser_id = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
        //如果 持仓对象不为空
        if(null!=mGroupInfoEntity){
        	 if(currentuser_id.equals(mGroupInfoEntity.getUserID())){
        		 rl_tougu_tiaocang.setVisibility(View.VISIBLE);
        		 rl_tougu_bianji.setVisibility(View.VISIBLE);
        		 mView1.setVisibility(View.VISIBLE);
        		 mView2.setVisibility(View.VISIBLE);
             }else{
            	 rl_tougu_tiaocang.setVisibility(View.INVISIBLE);
            	 rl_tougu_bianji.setVisibility(View.INVISIBLE);
            	 mView1.setVisibility(View.INVISIBLE);
             } 
        }
       
        tiaocang_svg.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.tougu_detail_tiaocang), null);
        txt_bianji_svg.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.tougu_detail_bianji), null);
        txt_share_svg.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(this, R.raw.tougu_detail_share), null);
        mWebView = (WebView) findViewById(R.id.webView);
        // The bridge gets the WebView here, but the WebView only exposes it to script once
        // addJavascriptInterface runs in initializeWebView.
        mJsInterface = new TouguDetailJavascripInterface( this, mWebView );
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is intercepted only when backType is 3: it switches to TouguActivity with TopIndex
		// 0 and returns false. Every other key and back type goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && backType == 3) {
			if(backType == 3){
				Intent intent = new Intent("YT_MY_ZUHE");
				Bundle bundle = new Bundle();
				bundle.putInt("TopIndex", 0);
				KActivityMgr.switchWindow(this, TouguActivity.class, bundle, true);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
    @Override
	public void onWindowFocusChanged( boolean hasFocus ){
		super.onWindowFocusChanged(hasFocus);
		// The page loads the first time the window gains focus. After onPageFinished sets isLoad,
		// later focus changes do nothing and reloading is left to onResume.
		if ( hasFocus && !isLoad ){
			initializeWebView();
		}		
	}
    
    /**
	 * 请求行情数据
	 */
	private void reqHqStockData( ){
		// The first and second strings of the buffered stock list fill the two string arguments of
		// UserStockReq.req; the other numbers are passed as given. With no buffered list, the same
		// request goes out with empty strings. The reply goes to UserStockHQListener.
		stockListData = TouguStockInfoBuffer3.getInstance().getStockListData();
		if(null != stockListData ){
			Logger2.d("TouguDetailAvtivity"," ---------------stockCodes:--------------- "+stockListData[0] );
			UserStockReq.req( stockListData[0], 100, (byte) 0, -1, 0,
					stockListData[1], ULongUtils.getWholeBitMap( Res.getIngegerArray( R.array.hq_stocklist_protocol_bitmap ) ),
					new UserStockHQListener( this ));
		}else{
			UserStockReq.req( "", 100, (byte) 0, -1, 0,
					"", ULongUtils.getWholeBitMap( Res.getIngegerArray( R.array.hq_stocklist_protocol_bitmap ) ),
					new UserStockHQListener( this ));
		}

	}
    /**
	 * 组合持仓股票的行情数据返回的监听器
	 *
	 */
	private class UserStockHQListener extends UINetReceiveListener {
        public UserStockHQListener( Activity activity ){
            super(activity);
        }

        @Override
        protected void onSuccess( NetMsg netMsg, AProtocol protocol ){
            super.onSuccess( netMsg, protocol );

    		// Indexes every array by the reply's order, i from 0 to resp_wCount - 1. MarketValue
    		// and HoldScale are re-created here, so entries left unset by the loops below stay 0.
    		HQZXProtocol hqzxProtocol = (HQZXProtocol) protocol;
            datas = new String[hqzxProtocol.resp_wCount][8];
            
            MarketValue = new double[hqzxProtocol.resp_wCount];
            HoldScale = new double[hqzxProtocol.resp_wCount];
            // The extra row is index 0, kept for cash, so block rows start at index 1.
            mStockDatas = new String[hqzxProtocol.resp_wCount + 1][2];
            KFloat kf = new KFloat();
            count = hqzxProtocol.req_wCount;
            for (int i = 0; i < hqzxProtocol.resp_wCount; ++i) {

    				datas[i][5] = "" + hqzxProtocol.resp_bSuspended_s[i];

    				// A stock is flagged in column 6 when its latest price resp_nZjcj_s is within
    				// 1e-5 of resp_nLimUp_s, and in column 7 when it is that close to
    				// resp_nLimDown_s. If both limits hold the same value, both flags can be set.
    				KFloat huodong = new KFloat(hqzxProtocol.resp_nLimUp_s[i]);
    				float huodongf = huodong.toFloat();
    				KFloat huodongdown = new KFloat(hqzxProtocol.resp_nLimDown_s[i]);
    				float dnotf = huodongdown.toFloat();

    				KFloat dnoto = new KFloat(hqzxProtocol.resp_nZjcj_s[i]);
    				float dnot = dnoto.toFloat();
    				if (Math.abs(dnot-huodongf) < 1e-5){
    					datas[i][6] = "1";
    					Logger2.d("TouguDetailAvtivity", "--------"+ datas[i][0]+ "---"+"涨停");
    				}
    				else
    					datas[i][6] = "0";

    				if (Math.abs(dnot-dnotf) < 1e-5){
    					Logger2.d("TouguDetailAvtivity", "--------"+ datas[i][0]+ "---"+"跌停");
    					datas[i][7] = "1";
    				}
    				else
    					datas[i][7] ="0";
                   //算出每支股票的市值
    				if(null != mStockData){
    					if("1".equals(""+ hqzxProtocol.resp_bSuspended_s[i])){
         					MarketValue[i] = Double.parseDouble(mStockData[i][5]) *Double.parseDouble(kf.init(hqzxProtocol.resp_nZrsp_s[i]).toString());
         				}else{
         					MarketValue[i] = Double.parseDouble(mStockData[i][5]) *Double.parseDouble(kf.init(hqzxProtocol.resp_nZjcj_s[i]).toString());
         				} 
    					
						Logger2.d("TouguDetailAvtivity", "每支股票的市值 =   " +MarketValue[i]);	
    				}
         			
    		        
			}
    		//算出总市值
            AllMarketValue = 0;
            for (int i = 0; i < hqzxProtocol.resp_wCount; i++) {
              AllMarketValue = AllMarketValue + MarketValue[i];
              Logger2.d("TouguDetailAvtivity", "每支股票的总市值 =   " +AllMarketValue);
			}
            // Cash comes only from column 6 of the first holding row. For example, values 2100 and
            // 900 plus cash 7000 give total assets of 10000. With no rows, Total_assets keeps its
            // previous value.
            if(null != mStockData && mStockData.length > 0){
            	Total_assets = (AllMarketValue + Double.parseDouble(mStockData[0][6]));
            	Logger2.d("TouguDetailAvtivity", "总资产 =   " +Total_assets);	
            }
            
            for (int i = 0; i < hqzxProtocol.resp_wCount; i++) {
				if(null != mStockData){
					// The weight is the stock's value divided by total assets, for example 2100 /
					// 10000 = 0.21.
					HoldScale[i] = (MarketValue[i] / Total_assets);// 持仓比例 = 单支股票市值 / 组合总资产
					Logger2.d("TouguDetailAvtivity", "持仓比例 =   " + HoldScale[i]);
				}
			}
            //调仓条件参数 list 
            TouguStockInfoBuffer3 touguStockInfoUtils = TouguStockInfoBuffer3.getInstance();
            StockInfoEntity3 tmpStockEntity = null;
			for (int i = 0; i < hqzxProtocol.resp_wCount; i++) {

				// Text that contains "-" only gets "%" added, for example "-1.23%". Any other text
				// gets "+" in front as well, for example "+1.23%".
				String chenjiaZdf = kf.init(hqzxProtocol.resp_nZdf_s[i]).toString();
				if (chenjiaZdf.contains("-")) {
					chenjiaZdf += "%";
				} else {
					chenjiaZdf = "+" + chenjiaZdf + "%";
				}
				tmpStockEntity = touguStockInfoUtils.getStockInfoEntity( hqzxProtocol.resp_pszCode_s[i], ""+hqzxProtocol.resp_wMarketID_s[i]);
				tmpStockEntity.stockName = hqzxProtocol.resp_pszName_s[i];
				tmpStockEntity.stockType = ""+hqzxProtocol.resp_wType_s[i];
				tmpStockEntity.bkName = hqzxProtocol.resp_pszBKName_s[i];
				tmpStockEntity.bkCode = ""+hqzxProtocol.resp_pszBKCode_s[i];
				
				// The weight is multiplied by 100 and shown as a percent, so 0.21 becomes the
				// formatted 21.
				tmpStockEntity.cangWei = StringChecker.formatPercent(HoldScale[i]*100);
				if("1".equals(""+ hqzxProtocol.resp_bSuspended_s[i])){
					tmpStockEntity.latestPrice = kf.init(hqzxProtocol.resp_nZrsp_s[i]).toString();
				}else{
					tmpStockEntity.latestPrice = kf.init(hqzxProtocol.resp_nZjcj_s[i]).toString();
				}
				tmpStockEntity.priceZdf = chenjiaZdf;
				tmpStockEntity.Suspension = datas[i][5];
				tmpStockEntity.SuspensionUp = datas[i][6];
				tmpStockEntity.SuspensionDown = datas[i][7];
				Logger2.d("TouguDetailAvtivity", "tmpStockEntity =   " +tmpStockEntity.toString());
			}
			// Only the last quoted stock is copied into mStockInfoEntity. An empty reply leaves
			// the previous value in place.
			if(null != tmpStockEntity){
				StockInfoEntity3 stockInfoEntity = new StockInfoEntity3(tmpStockEntity.stockCode, tmpStockEntity.stockName,tmpStockEntity.marketID, 
						tmpStockEntity.stockType,tmpStockEntity.bkCode, tmpStockEntity.bkName,tmpStockEntity.cangWei, tmpStockEntity.latestPrice, tmpStockEntity.priceZdf);
				TouguDetailAvtivity.this.setmStockInfoEntity(stockInfoEntity);
			}
			
            //调仓条件参数
			mStockDatas[0][0] = "现金";
			//现金的数值等于100减去总的持仓比例
			double a = 0;
			for(int d = 0; d<HoldScale.length; d++){	
				a += Double.parseDouble(StringChecker.formatPercent(HoldScale[d]*100));
			}	
			mStockDatas[0][1] = StringChecker.formatRate((100-a)/100);
			StockCodes = "";
			// Builds the block rows and StockCodes in one pass. The first stock always opens row
			// 1, and each later stock either joins a matching earlier row or opens its own row
			// i+1. For example, blocks A at 0.2, B at 0.3 and A at 0.1 give row 1 A at 0.3, row 2
			// B at 0.3, and row 3 unset.
			for (int i = 0; i < hqzxProtocol.resp_wCount; i++) {
				if(i == 0){
					mStockDatas[i + 1][0] = hqzxProtocol.resp_pszBKName_s[i];
					mStockDatas[i + 1][1] = StringChecker.formatRate(HoldScale[i]);
				}else if(i>0){			
					int a1=0;
					for(int j = 0; j<mStockDatas.length; j++){	
						// For j up to i+1, the index i+1-j scans rows from i+1 down to 0, where
						// row 0 is the cash row. Larger j would give a negative index, so it is
						// only logged.
						if((i + 1) < j){
							Logger2.d("TouguDetailAvtivity", "i =   " +i+"  j =  " +j);	
						}else{
							if(hqzxProtocol.resp_pszBKName_s[i].equals(mStockDatas[(i + 1- j)][0])){	
								//如果存在该板块，则将该板块的持仓比例相加
								a1 = 1;
								// The summed weight is parsed back from the formatted text of the
								// row, so rounding by formatRate carries into the total.
								mStockDatas[(i + 1- j)][1] = (StringChecker.formatRate(HoldScale[i] + Double.parseDouble(mStockDatas[(i + 1- j)][1])));
								break;
							}else{
								a1 = 0;
							}
						}				
					}
					//如果是不存在该板块，则重新添加
					if(a1 == 0){
						mStockDatas[i + 1][0] = hqzxProtocol.resp_pszBKName_s[i];
						mStockDatas[i + 1][1] = StringChecker.formatRate(HoldScale[i]);
					}	
				}
				//拼接每支票的stockCode+marketID
				if (StringUtils.isEmpty( StockCodes ) ) {
					StockCodes = hqzxProtocol.resp_pszCode_s[i] + "-" + hqzxProtocol.resp_wMarketID_s[i];
				} else {
					StockCodes += "," + hqzxProtocol.resp_pszCode_s[i] + "-" + hqzxProtocol.resp_wMarketID_s[i];
				}
			}
			for(int a1 = 0; a1<mStockDatas.length; a1++){
				 Logger2.d("TouguDetailAvtivity", "mStockDatas =   " +mStockDatas[a1][0]); 
				 Logger2.d("TouguDetailAvtivity", "mStockDatas =   " +mStockDatas[a1][1]);
			}
			Logger2.d("TouguDetailAvtivity", "StockCodes =   " +StockCodes);
			// Read after the buffer was updated above, so the list reflects this reply.
			mStockEntity = TouguStockInfoBuffer3.getInstance().getStockEntityListContainBkName();
			// A reply that arrives before the page has loaded only updates fields. Nothing is sent
			// to script then.
			if(isLoad){
				Logger2.d("TouguDetailAvtivity", "mStockDatas =   " +mStockDatas);
				Logger2.d("TouguDetailAvtivity", "StockCodes =   " +StockCodes);
				JsonList array = new JsonList();
				for(int m = 0; m<mStockDatas.length; m++){
					JsonMap map = new JsonMap();
					 Logger2.d("TouguDetailAvtivity", "mStockDatas =   " +mStockDatas[m][0]); 
					 Logger2.d("TouguDetailAvtivity", "mStockDatas =   " +mStockDatas[m][1]);
					// Rows with an empty block name are not sent to the page.
					if(!StringUtils.isEmpty( mStockDatas[m][0] ) ) {
						map.put("blockName", mStockDatas[m][0]);
						map.put("rate", mStockDatas[m][1]);
						array.put(map);
					}
				}
				
				// The list is parsed again from its own text. If parsing fails, json stays null
				// and String.valueOf sends the text "null".
				JsonList json = null;
				try {
					json = new JsonList(array.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				//判断是否休市
				if(null != mStockData){
					for(int n = 0; n<mStockData.length; n++){
						
						if(mStockData[n][8].equals("1")){
							isMarketClose = "1";
							break;
						}else{
							isMarketClose = "0";
						}
					}
				}
				//判断是 我自己的组合还是朋友的组合
				String currentuser_id = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
				//如果为朋友的组合则市场休市状态置空
				if(null != mGroupInfoEntity && (!currentuser_id.equals(mGroupInfoEntity.getUserID()))){
					isMarketClose = "";
				}
				Logger2.d("TouguDetailAvtivity", "array =   " +array.toString());
				JsonMap  data = new JsonMap();
		        data.put("isMarketClose", isMarketClose);
				Logger2.d("TouguDetailAvtivity", ">>> json2.toString() = " + data.toString());
		        JsonMap jo = null;
		        try {
		        	jo = new JsonMap(data.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// toJsString escapes all three arguments so backslashes or quotes in the JSON
				// cannot end the single-quoted script strings.
				mWebView.loadUrl("javascript:setGroupConfig('" + toJsString(json) + "' , '"+toJsString(StockCodes)+"', '"+toJsString(jo)+"')");
				}
			
        }

        @Override
        protected void onShowStatus( int status, NetMsg netMsg ){
            super.onShowStatus( status, netMsg );
            // Any non-zero status is shown as a raw "status" toast with its number.
            if ( status != 0 ) {
                KdsToast.showMessage( TouguDetailAvtivity.this, "status   " + status);
            }
        }
    }
	/**
	 * 股票列表的监听器
	 * 
	 * 
	 */
	private class GroupStoreListener extends UINetReceiveListener {
		public GroupStoreListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);
			// Each holding becomes one 9-column row of mStockData. The shared buffer is then
			// rebuilt from those rows, so the quote request that follows covers exactly these
			// stocks.
			GroupStoreProtocol protocol1 = (GroupStoreProtocol) protocol;
			list = protocol1.getList();
			//判断持仓详情是否为空
			if(null != list){
				mStockData = new String[list.size()][9];
				for (int i = 0; i < list.size(); i++) {
					mStockData[i][0] = list.get(i).getStockCode();
					mStockData[i][1] = list.get(i).getStockName();
					mStockData[i][2] = list.get(i).getMarketID();
					mStockData[i][3] = list.get(i).getBkCode();
					mStockData[i][4] = list.get(i).getBkName();
					mStockData[i][5] = list.get(i).getNumber();
					mStockData[i][6] = list.get(i).getCash();
					mStockData[i][7] = list.get(i).getTradeNumber();
					mStockData[i][8] = list.get(i).getSfcj();
					Logger2.d("TouguDetailAvtivity", "股票： " +mStockData[i][1]+"   剩余现金 =   " +mStockData[i][6]);
					Logger2.d("TouguDetailAvtivity", "股票： " +mStockData[i][1]+"   每支股票的持仓数量 =   " +mStockData[i][5]);
				}
				// Cleared first so stocks no longer held drop out of the buffer. A null list skips
				// this, keeping the old rows and buffer, but quotes are still requested.
				TouguStockInfoBuffer3.getInstance().clearStockEntityList();
				for(int m = 0; m<mStockData.length; m++){
					TouguStockInfoBuffer3.getInstance().addStocInfoEntity(mStockData[m][0], mStockData[m][2], mStockData[m][3], mStockData[m][4]);
				}
			}
			// Holdings must be in the buffer before quotes are requested, because the quote reply
			// looks its entities up there.
			reqHqStockData();
			
		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
		}
	}
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void initializeWebView() {
		// Attaches the bridge on every call, so a reload from onResume attaches the same object
		// again under the same name.
		addJavascriptInterface(mJsInterface);
		try {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}
			});
			// The page comes from the app's assets, which is why file access is enabled below.
			mUrl = "file:///android_asset/TouGu/view/detail/zhDetail.html";
			// 设置WebView属性，能够执行JavaScript脚本
			WebSettings settings = mWebView.getSettings();
			settings.setJavaScriptEnabled(true);
			// 允许访问文件
			settings.setAllowFileAccess(true);
			// This setting needs API level 16, which is why NewApi is suppressed.
			settings.setAllowFileAccessFromFileURLs(true);
			// 缓存设置：开启应用缓存，加载时不使用缓存
			settings.setAppCacheEnabled(true);
			// LOAD_NO_CACHE makes each load ignore cached copies, even though the app cache is
			// enabled.
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					//构建最外层jsonobject包装对象
					ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(206);

					String currentuser_id = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
					// A guest is sent with user ID "0", and a stored ID of "0" is sent the same
					// way, as "-1".
					if(KdsUserAccount.isGuest()){
						currentuser_id = "0";
						isNoGuest = false;
					}else{
						isNoGuest = true;
					}
					JsonMap json = new JsonMap();
					json.put("id", GroupID);
					if(null != mGroupInfoEntity){
						// The group's income rate goes through formatRate. Without a group entity,
						// the fixed text "0.0000" is sent.
						json.put("totalIncomeRate", StringChecker.formatRate(Double.parseDouble(mGroupInfoEntity.getTotalIncomeRate())));
					}else{
						json.put("totalIncomeRate", "0.0000");
					}
					json.put("netAddress", serverInfo.getAddress() + "/");
					json.put("infoNetAddress", serverInfo.getAddress() + "/");
					json.put("rank", rank);
					json.put("currentUserId", currentuser_id.equals("0") ? "-1" : currentuser_id);
					json.put("isMarketClose", isMarketClose);
					Logger2.d(TAG, ">>> json.toString() = " + json.toString());
					JsonMap jo = null;
					try {
						jo = new JsonMap(json.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mWebView.loadUrl("javascript:setGroupData('" + toJsString(jo) + "')");
					// Set right after setGroupData, so the quote reply that follows the holdings
					// request below can call setGroupConfig.
					isLoad = true;

					String groupID = StringUtils.isEmpty( GroupID )? "1" : GroupID;
					TouGuServices.reqGroupStore( groupID, SysConfigs.APPID, new GroupStoreListener(TouguDetailAvtivity.this), "获取持仓详情");

				}
			});
			mWebView.loadUrl(mUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Android与js数据传递接口
	 * 
	 * @param javascriptInterface 注入到WebView的接口对象
	 */
	public void addJavascriptInterface(JavascriptInterface javascriptInterface) {
		// If either the bridge or the WebView is null, nothing is attached and only a log line is
		// written.
		if (javascriptInterface != null && mWebView != null) {
			Logger2.i("WebkitSherlockFragment", "addJavascriptInterface true" + ":interfaceName:"
					+ javascriptInterface.getInterfaceName());
			mWebView.addJavascriptInterface(javascriptInterface, javascriptInterface.getInterfaceName());
		} else {
			Logger2.i("WebkitActivity",
					"addJavascriptInterface false javascriptInterface:" + javascriptInterface + ",KdsWebView:" + mWebView);
		}
	}

	// Receives calls from page script. Only the methods tagged @android.webkit.JavascriptInterface
	// are meant for the page; on API 17 and later, untagged public methods are not reachable from
	// script.
	public class TouguDetailJavascripInterface extends JavascriptInterface implements TouguInterface {
		private Activity webkitActivity;
		private WebView webView;

		public TouguDetailJavascripInterface(Activity activity, WebView webView) {
			// The parent gets null, while this class keeps its own references to the activity and
			// WebView.
			super(null);
			this.webkitActivity = activity;
			this.webView = webView;
		}

		// 跳转到组合调仓记录页面
		@android.webkit.JavascriptInterface
		public void gotoTransferRecord(String groupID) {
			Bundle bundle = new Bundle();
			bundle.putString("GroupID", groupID);
			KActivityMgr.switchWindow((ISubTabView) webkitActivity, 
					TouguAdjustStoreHistoryActivity.class, bundle, false);
		}

		// 跳转到组合布局页面
		@android.webkit.JavascriptInterface
		public void gotoGroupConfig(String groupID) {
			Bundle bundle = new Bundle();
			bundle.putString("GroupID", groupID);
			// CurPrice here is the cash row's rate times 100 with "%" added, so 0.49 gives the
			// formatted 49 plus "%". It reads mStockDatas, which exists only after a quote reply.
			bundle.putSerializable("mStockInfoEntity", mStockInfoEntity);
			Logger2.d("CurPrice", "CurPrice =   " +mStockDatas[0][1]);
			bundle.putString("CurPrice", StringChecker.formatPercent(Double.parseDouble(mStockDatas[0][1]) * 100)+"%");
			KActivityMgr.switchWindow((ISubTabView) webkitActivity,
				Res.getString( R.string.Package_TouguDeployPortfolioActivity ),
					bundle, false);
		}

		// 跳转到资讯详情页面
		@android.webkit.JavascriptInterface
		public void gotoInfoDetail(String infoID) {
			Logger2.d("infoID", "infoID:  " +infoID);
			// An empty info ID opens nothing.
			if (!StringUtils.isEmpty(infoID)) {
				Bundle bundle = new Bundle();
				bundle.putString( "KDS_ZX_TITLE_ID", infoID);
				KActivityMgr.switchWindow((ISubTabView) webkitActivity, "com.fennovik.stocknews.activity.ZXDetailSherlockFragmentActivity", bundle, false);
			}
		}

		// 跳转到行情资讯页面
		@android.webkit.JavascriptInterface
		public void gotoMoreInfos(String codes) {
			Logger2.d("codes", "codes:  " +codes);
			if (!StringUtils.isEmpty( codes ) ) {
				Bundle bundle = new Bundle();
				bundle.putString("StockCode", codes);
				KActivityMgr.switchWindow((ISubTabView) webkitActivity,
						"kds.szkingdom.commons.android.tougu.TouguInformationActivity", bundle, false);
			}
		}

		// 跳转到登录页面
		@android.webkit.JavascriptInterface
		public void gotoLoginPage() {
			Logger2.d(TAG, "gotoLoginPage1");
			KActivityMgr.switchWindow((ISubTabView)webkitActivity ,"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
			Logger2.d(TAG, "gotoLoginPage1");
		}

		@Override
		@android.webkit.JavascriptInterface
		public void setTGTotalIncomeRate(String totalIncomeRate) {
			Logger2.d(TAG, "zsyl =   " +totalIncomeRate);
			zsyl = totalIncomeRate;
			handler.sendEmptyMessage(0);
		}

		/**
		 * This and the other TouguInterface methods below have empty bodies and lack the
		 * annotation that the methods above carry.
		 */
		@Override
		public void ShowRegisterView(String regRed) {
		}

		@Override
		public void getUserInforTG(String userID, String userBody) {
		}

		/** 显示通讯键盘 */
		@Override
		public void showKeyBoardTG(String displayID, String inputText) {
		}

		@Override
		public void gotoTradeLoginViewTG(String userID) {
		}

		@Override
		public void gotoTradePlaceAnOrderTG(String userID, String stockID,
				String stockType) {
		}

		@Override
		public void gotoTradePositionViewTG(String userID) {
		}

		@Override
		public void selfserviceAccount(String type) {
		}

		@Override
		public void useridLevelUp(String userID, String level, String cookie) {
		}

		@Override
		public void showToast(String userID, String title) {
		}

		@Override
		public void showShareTG(String title, String contents, String imglink,
				String url) {
		}

		@Override
		public void getLoginStateTG(String userID) {
		}

		@Override
		public void closeCurrentWindow() {
		}

		public void openNewWindow(String url) {
		}

		@Override
		public void gotoStockDetailTG(String userID, String stockID,
				String stockType) {
		}

		public void openAccountVideoAuth(String userData) {
		}

		@Override
		public void youwenTalkingTimeOut(String userID) {
		}

		// 显示图片
		@Override
		public void pickImage(String userID) {
		}

	}

	@Override
	public Activity getCurrentAct() {
		// Always returns null rather than this activity.
		return null;
	}
	
	private class AddAttentionListener extends UINetReceiveListener {

		public AddAttentionListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			super.onSuccess(netMsg, protocol);
			// When errCode is "0", the follow flag sfgz flips between "0" and "1", the follower
			// count gzrs moves by one and the icon is swapped. For example, sfgz "0" with gzrs
			// "12" becomes "1" with "13". Any other sfgz leaves the count and icon alone.
			AddAttentionProtocol protocol1 = (AddAttentionProtocol) protocol;
			//判断返回值是否成功
			if ("0".equals(protocol1.resp_errCode)) {
				//判断 是否关注标志位
				if ("0".equals(mGroupInfoEntity.getSfgz())) {
					mGroupInfoEntity.setSfgz("1");
					mGroupInfoEntity.setGzrs(Integer.parseInt(mGroupInfoEntity.getGzrs())+1+"");
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attentioned), null);
				} else if ("1".equals(mGroupInfoEntity.getSfgz())) {
					mGroupInfoEntity.setSfgz("0");
					mGroupInfoEntity.setGzrs(Integer.parseInt(mGroupInfoEntity.getGzrs())-1+"");
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attention), null);
				}
				isClick = false;
				refreshWeb();
				// Copies the new flag and count into the local table by group ID, updating
				// existing rows and inserting one when the query returns null or no rows.
				if (null != mGroupInfoEntity) {
					//判断是 是否已经添加本地数据库里面
					if (null != TouguGZSQLMgr.queryAllByGroupId(TouguDetailAvtivity.this, mGroupInfoEntity.getId())
							&& (0 != TouguGZSQLMgr.queryAllByGroupId(TouguDetailAvtivity.this, mGroupInfoEntity.getId()).length)) {
						//判断是 已经添加数据库，则在数据库里面更新数据
						if (0 != TouguGZSQLMgr.queryAllByGroupId(TouguDetailAvtivity.this, mGroupInfoEntity.getId()).length) {
							TouguGZSQLMgr.updateTouguDbByGroupId(TouguDetailAvtivity.this, 
									mGroupInfoEntity.getId(), mGroupInfoEntity.getSfgz(), mGroupInfoEntity.getGzrs());
						}
					} else {
						//数据库里面没有该对象信息，则在数据库里面插入一条数据
						TouguGZSQLMgr.insertData(TouguDetailAvtivity.this, mGroupInfoEntity.getId(),
								mGroupInfoEntity.getSfgz(), mGroupInfoEntity.getGzrs());
					}
				}
			} else {
				// On failure the guard is cleared. The server message is shown unless it is empty
				// or the literal text "null".
				isClick = false;
				if (!StringUtils.isEmpty( protocol1.resp_errMsg ) && !protocol1.resp_errMsg.equals("null")) {
					KdsToast.showMessage(TouguDetailAvtivity.this, protocol1.resp_errMsg );
				}
			}

		}

		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			// A non-zero status clears the guard so the user can tap again.
			if (status != 0) {
				isClick = false;
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 后台切换到前台时，WebView需要重新加载
		if ( isLoad ) {	
			String groupID = StringUtils.isEmpty( GroupID )? "1" : GroupID;
			TouGuServices.reqGroupStore( groupID, SysConfigs.APPID, new GroupStoreListener(TouguDetailAvtivity.this), "获取持仓详情");
			if(!isNoGuest  && !KdsUserAccount.isGuest()){
				initializeWebView();
			}
		}
		rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
		rl_tougu_guide_layout1 = (RelativeLayout) findViewById(R.id.rl_tougu_guide_layout1);
		rl_tougu_guide_layout2 = (RelativeLayout) findViewById(R.id.rl_tougu_guide_layout2);
		
		// Both guide overlays start hidden here. startDelayedThread may show them again.
		rl_tougu_guide_layout1.setVisibility(View.GONE);
		rl_tougu_guide_layout2.setVisibility(View.GONE);
		
		mImageView = (ImageView) findViewById( R.id.kds_homepage_guide_knows );
		// Tapping the guide image stores false under KEY_TG_INDIC2 so the guide does not return,
		// restores the title strip's visibility and re-enables the three action buttons.
		mImageView.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferenceUtils.setPreference( "PNAME_MY_GUIDE", "KEY_TG_INDIC2", false );
				rl_tougu_guide_layout1.setVisibility(View.GONE);
				rl_tougu_guide_layout2.setVisibility(View.GONE);
				if(mView_Title != null){ 
					mView_Title.setVisibility(visibility);
				}
				rl_tougu_tiaocang.setEnabled(true);
				rl_tougu_bianji.setEnabled(true);
				rl_tougu_share.setEnabled(true);
			}
		} );
		// Applies the visibility passed through key_titleVisibility.
		rl_title_layout.setVisibility(visibility);
		
		mView_Title = findViewById( R.id.view_title );
		mView_Title.setVisibility(visibility);
		
		String currentuser_id = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
		// The guide is scheduled only for the user's own group, or for isMyCreate when no group
		// entity was passed.
		if (null != mGroupInfoEntity) {
			// 自己创建的
			if (currentuser_id.equals(mGroupInfoEntity.getUserID())) {
	        	startDelayedThread(rl_title_layout, 0);
	        }
		} else {
			if (isMyCreate) {
				startDelayedThread(rl_title_layout, 0);
			}
		}
		
		// The back button, follow views and title text are looked up only in this branch.
		// setTitleBg, setTitle and the follow logic therefore depend on the title being VISIBLE.
		if(visibility == View.VISIBLE){
			SVGView svg_back = (SVGView) findViewById( R.id.svg_back);
			svg_guanzhu_icon = (SVGView) findViewById( R.id.svg_guanzhu_icon);
			ll_guanzhu_icon = (LinearLayout) findViewById( R.id.ll_guanzhu_icon);
			svg_back.setSVGRenderer( new SVGParserRenderer(this, R.raw.abs__navigation_back ), "");

			//判断 持仓对象是否为空
			if(null != mGroupInfoEntity){
				//总收益还乘以100
				zsyl = Double.parseDouble(mGroupInfoEntity.getTotalIncomeRate())*100+"";
				handler.sendEmptyMessage(0);
			}else{
				// Without a group entity, the same fixed colors as the zero case of setTitleBg are
				// used.
				rl_title_layout.setBackgroundColor(0xFFA0A0A0);
				mView_Title.setBackgroundColor(0xFFB3B3B3);
			}
			
			//判断 持仓对象是否为空
			if(null != mGroupInfoEntity){
				//判断 是 我自己的组合还是朋友的组合
				if(mGroupInfoEntity.getUserID().equals(currentuser_id)){
					svg_guanzhu_icon.setVisibility(View.GONE);
					ll_guanzhu_icon.setVisibility(View.GONE);
				}else{
					svg_guanzhu_icon.setVisibility(View.VISIBLE);
				}
			}else{
				svg_guanzhu_icon.setVisibility(View.GONE);
				ll_guanzhu_icon.setVisibility(View.GONE);
			}
			ll_guanzhu_icon.setOnClickListener(this);
			svg_back.setOnClickListener( this );
			txt_title = (TextView) findViewById( R.id.txt_title );
			// The title resets to the launch Title only while no edited GroupName has come back.
			if(StringUtils.isEmpty( GroupName )){
				setTitle( Title );
			}
		}
		//刷新界面数据
		if(isLoad){
			// Sends the current closed-market flag, which the adjust screen's result may have
			// changed.
			refreshWeb();
		}
	}
	private void startDelayedThread( View view, long delayTime ){
		// After delayTime ms, shows both guide overlays if KEY_TG_INDIC2 is true, falling back to
		// R.bool.homepage_isShowTouGu when unset. While they show, the title strip is hidden and
		// the three action buttons are disabled until the guide image is tapped.
		view.postDelayed( new Runnable() {
			public void run() {
				if ( SharedPreferenceUtils.getPreference( "PNAME_MY_GUIDE", "KEY_TG_INDIC2", Res.getBoolean( R.bool.homepage_isShowTouGu ) ) ) {

					rl_tougu_guide_layout1.setVisibility(View.VISIBLE);
					rl_tougu_guide_layout2.setVisibility(View.VISIBLE);
					if(mView_Title != null){ 
						mView_Title.setVisibility(View.GONE);
					}
					rl_tougu_tiaocang.setEnabled(false);
					rl_tougu_bianji.setEnabled(false);
					rl_tougu_share.setEnabled(false);
				
				}

			}
		}, delayTime );
	}
	/**
	 * 刷新界面数据
	 */
	private void refreshWeb(){
		// Wraps isMarketClose in JSON, parses it again and passes it to the page's refresh
		// function. A parse failure sends "null".
		JsonMap  data = new JsonMap();
        data.put("isMarketClose", isMarketClose);
		Logger2.d("TouguDetailAvtivity", ">>> json1.toString() = " + data.toString());
        JsonMap jo = null;
        try {
        	jo = new JsonMap(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mWebView.loadUrl("javascript:refresh('" + toJsString(jo) + "')");
	}

	/** 转义后放入 js 单引号字符串中 */
	private static String toJsString(Object value) {
		// Backslashes are escaped before quotes; otherwise the backslash added in front of each
		// quote would be doubled. For example, it's becomes it\'s, and null becomes "null".
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
	}

	// The ISubTabView methods from here on return fixed values or do nothing.
	@Override
	public boolean delZiXuan() {
		return false;
	}


	@Override
	public void refresh() {
	}

	@Override
	public boolean AddZixuan() {
		return false;
	}

	@Override
	public boolean isEnableFastTrade() {
		return false;
	}

	@Override
	public void fastTrade() {
	}

	@Override
	public int getModeID() {
		return 0;
	}

	@Override
	public int getFromID() {
		return 0;
	}

	@Override
	public void setCurrentSubView() {

	}

	@Override
	public void showOrHideAddStock(boolean flag, boolean canAddStock) {

	}

	@Override
	public void goBack() {
	}

	private void setTitleBg(String zsyl){
		try {
			//判断 总收益是否大于0
			if (StringUtils.compare(zsyl, "0") > 0) {
				rl_title_layout.setBackgroundColor(0xFFFC3F1D);
				mView_Title.setBackgroundColor(0xFFFF6433);
				if(mGroupInfoEntity.getSfgz().equals("0")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attention_red), null);
				}else if(mGroupInfoEntity.getSfgz().equals("1")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attentioned), null);
				}else{
					svg_guanzhu_icon.setVisibility(View.GONE);
				}
			} else if (StringUtils.compare(zsyl, "0") < 0) {// 负数
				rl_title_layout.setBackgroundColor(0xFF0DB14B);
				mView_Title.setBackgroundColor(0xFF3DC16F);
				if(mGroupInfoEntity.getSfgz().equals("0")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attention_green), null);
				}else if(mGroupInfoEntity.getSfgz().equals("1")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attentioned), null);
				}else{
					svg_guanzhu_icon.setVisibility(View.GONE);
				}
			} else {
				rl_title_layout.setBackgroundColor(0xFFA0A0A0);
				mView_Title.setBackgroundColor(0xFFB3B3B3);
				if(mGroupInfoEntity.getSfgz().equals("0")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attention_gray), null);
				}else if(mGroupInfoEntity.getSfgz().equals("1")){
					svg_guanzhu_icon.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(TouguDetailAvtivity.this, R.raw.tougu_detail_attentioned), null);
				}else{
					svg_guanzhu_icon.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void setTitleVisibility( int visibility ){
        // Only stores the value. It takes effect at the next onResume.
        this.visibility = visibility;
    }
	
    public void setTitle( String title ){
        // Does nothing until onResume has found txt_title, which only happens when the title is
        // VISIBLE.
        if ( txt_title != null){
            txt_title.setText(title);
        }
    }
	@Override
	public void onClick(View v) {
		
		int vId = v.getId();
        //返回/
        if ( vId == R.id.svg_back ) {
            // Back follows backType. Type 2 goes back in the page history or moves the task to the
            // background, type 3 switches to TouguActivity, type 1 finishes, and any other value
            // goes back in the history or finishes.
            switch ( backType ) {
                case 2:
                    if ( ( mWebView != null ) && mWebView.canGoBack() ) {
                    	mWebView.goBack();
                    }
                    else {
                        moveTaskToBack( true );
                    }
                    break;
                // 点击返回，返回到投顾活动
                case 3:
                	Intent intent = new Intent("YT_MY_ZUHE"); 
					Bundle bundle = new Bundle();
					bundle.putInt("TopIndex", 0);
					KActivityMgr.switchWindow(this, TouguActivity.class, bundle, true);
                	break;
                case 1:
                    finish();
                    break;
                default :
                	//添加处理js返回逻辑
                	if ( ( mWebView != null ) && mWebView.canGoBack() ) {
                		mWebView.goBack();
                	}else{
                		finish();
                	}
                	break;
            }
            //返回关闭/
        } else if ( vId == R.id.txt_finish ) {
            switch ( backType ) {
                case 2:
                    moveTaskToBack( true );
                    break;
                default :
                    finish();
                    break;
            }
        }
        // 调仓
		else if (vId == R.id.rl_tougu_tiaocang) {
			// Opens the create-portfolio screen in adjust mode with request code 2. Its result may
			// replace isMarketClose in onActivityResult.
			Bundle bundle = new Bundle();
			bundle.putBoolean( "isCreatePortfolio", false );
			bundle.putString( "GroupID", GroupID );
			bundle.putString( "Title", Title );
			KActivityMgr.switchWindowForResult( this, Res.getString( R.string.Package_TouguCreatePortfolioActivity ), bundle, 2, false );
		} 
		// 编辑
		else if (vId == R.id.rl_tougu_bianji) {
			// Opens the edit screen with request code 1. Its result can supply a new GroupName for
			// the title.
			Bundle bundle = new Bundle();
	        bundle.putString("GroupID", GroupID);
	        bundle.putString( "Title", Title );
	        KActivityMgr.switchWindow(this, TouguEditGroupActivity.class, bundle, 1, false);
		}
        // 分享
		else if (vId == R.id.rl_tougu_share) {
			share( rl_tougu_share );
		} 
		// 关注/取消关注
		else if (vId == R.id.ll_guanzhu_icon) {
			// A guest is sent to login instead. Following sends "1" at once and sets isClick
			// against duplicate taps. Unfollowing first asks for confirmation using the title
			// text, and only the right button sends "0". A stored user ID of "0" is sent as "-1".
			if(!KdsUserAccount.isGuest()){  
				if(!isClick){
					//判断 是否关注标志位
					if ("0".equals(mGroupInfoEntity.getSfgz())) {
						isClick = true;
						String userId = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
						TouGuServices.reqAddAttention( userId.equals("0")? "-1" : userId, mGroupInfoEntity.getId(), "1", SysConfigs.APPID, 
								new AddAttentionListener(TouguDetailAvtivity.this), "组合关注");
					} else if ("1".equals(mGroupInfoEntity.getSfgz())) {
						isClick = false;
						KdsDialog kdsDialog = DialogFactory.getKdsDialog(TouguDetailAvtivity.this, "", "您确定不再关注" + txt_title.getText().toString() + "?", null, null);
						kdsDialog.show();
						kdsDialog.setOnClickLeftButtonListener("取消", new OnClickButtonListener() {
							@Override
							public void onClickButton(View v) {
								
							}
						});
						kdsDialog.setOnClickRightButtonListener("确定", new OnClickButtonListener() {
							@Override
							public void onClickButton(View v) {
								String userId = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
								TouGuServices.reqAddAttention( userId.equals("0")? "-1" : userId, mGroupInfoEntity.getId(), "0", SysConfigs.APPID, 
										new AddAttentionListener(TouguDetailAvtivity.this), "组合取消关注");
							}
						});
					}
				}
			}else{
				KActivityMgr.switchWindow(TouguDetailAvtivity.this ,"kds.szkingdom.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
			}
			
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Logger2.d("TouguDetailAvtivity", "requestCode =  " +requestCode +"  resultCode =  "+resultCode);
        // Request code 1 sets the title from a non-empty GroupName. Request code 2 replaces
        // isMarketClose, which becomes null if the extra is absent. With null data, both cases
        // keep their previous values.
        switch ( requestCode ) {
            case 0x1:
                if ( data != null ) {
                    Bundle bundle = data.getExtras();
                    GroupName = bundle.getString( "GroupName" );
                }
                if(!StringUtils.isEmpty( GroupName )){
                    setTitle( GroupName );
                }
                break;
            case 0x2:
            	if ( data != null ) {
                    Bundle bundle = data.getExtras();
                    isMarketClose = bundle.getString( "isMarketClose" );
                }
            	Logger2.d("TouguDetailAvtivity", "isMarketClose =  " +isMarketClose);
                break;
            default :
                break;
        }
	}
	
	
	
	public void setmStockInfoEntity(StockInfoEntity3 stockInfoEntity) {
		this.mStockInfoEntity = stockInfoEntity;
	}

	public void share(View clickView){
		// Without the type-206 server entry, only a toast is shown. Otherwise the link carries
		// GroupID and the owner's user ID, or the current user's ID when no entity was passed.
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(206);
		if(serverInfo == null){
			KdsToast.showMessage( TouguDetailAvtivity.this, "获取链接失败，请稍后再试！" );
		}else{
			String shareUrl;
			if(null != mGroupInfoEntity){
				shareUrl =  serverInfo.getAddress() + "/api/tg-service/view/detail/detailshare.html?groupid=" + GroupID + "&userid="+mGroupInfoEntity.getUserID();
			}else{
				String user_id = new PersistentCookieStore(TouguDetailAvtivity.this).getValue("user_id");
				shareUrl =  serverInfo.getAddress() + "/api/tg-service/view/detail/detailshare.html?groupid=" + GroupID + "&userid="+user_id;
			}
			// Prefers the visible title text, then GroupName, then the launch Title.
			String shareTitle = txt_title != null ? txt_title.getText().toString() : (StringUtils.isEmpty( GroupName ) ? Title : GroupName);
			Logger2.d(TAG, ">>>>share to url>>>>" + shareUrl + " title:" + shareTitle);
	        KdsSharePopMenu menu = new KdsSharePopMenu(TouguDetailAvtivity.this);
	        menu.setTitle(shareTitle);
	        menu.setDescription("这个组合不错值得关注，快来看看～～");
	        menu.setUrl(shareUrl);
	        menu.showAtLocation( clickView );
		}
	}
	
	
}
