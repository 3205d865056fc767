/*
 * Screen for setting price alerts on one stock. It reads the stock, market and any existing alert
 * from ViewParams.bundle, and requests a live quote on every resume to fill the header views. The
 * user sets up to six alert conditions, each with a slip switch; four of them also take a number
 * typed on a custom keyboard. The action-bar button validates the input, builds a JSON order list
 * and sends it, and WarningSettingReceiveListener handles the quote and save replies. While the
 * keyboard is open, the scroll view's height is shrunk and later restored through the shared
 * LayoutParams lp.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.ViewParams;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.HQReq;
import com.fennovik.android.phone.netreq.UserStockReq;
import com.fennovik.android.phone.view.Theme;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.util.KFloat;
import com.fennovik.common.protocol.util.KFloatUtils;
import com.fennovik.common.protocol.util.ULongUtils;
import com.fennovik.common.protocol.xt.YJDZProtocol;
import com.fennovik.common.protocol.yj.YuJingSetProtocol;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.framework.view.PopupManager;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.android.keyboard.KdsStockKeyboardUtil;
import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Works with GPYJActivity, which it casts its host to in onAttach. Most of the state below is
 * shared by the focus, click, submit and network-reply callbacks, all of which run on the UI
 * thread.
 */
public class WarningSettingSherlockFragment extends BaseHangQingFragment {
	
	private EditText et_shares_rise_up,et_shares_down,et_day_rise,et_day_down;
	private TextView tv_stock_name_code,tv_current_price,tv_zhangdie,tv_zuidi,tv_zg,tv_zdf;
	private LinearLayout ll_hq_info,ll_after_warningset;
	private KdsSlipButton mKdsSlipButton1, mKdsSlipButton2, mKdsSlipButton3, 
	          mKdsSlipButton4, mKdsSlipButton5, mKdsSlipButton6;
	private TextView tv_before_warningset;
	private String stockCode;
	private int marketId;
	private LinearLayout my_abs__root_content;
    /**
     * Used only until et_shares_rise_up first gains focus. From then on it holds the real height
     * of KdsStockKeyboardUtil.kdef and is subtracted from viewHeight while an input field is
     * active.
     */
    int keyBoardHeight = 300;
	private WarningSettingReceiveListener listener;
	private HQZXProtocol hqzx;
	private String stockName;
	private KFloat kfZrsp, kfZjcj;
	private KFloat kfTmp;
	private String up,price;

	/**
	 * Placeholder until the first focus of et_shares_rise_up measures the scroll view. Every
	 * restore of lp.height writes this value back.
	 */
	private int viewHeight = -100;
	private int my_tran_distance;
	/**
	 * isPushed comes from the yuJingName preferences in onViewCreated and gates both the visible
	 * form and the Done button. isFirstSet makes the measuring happen once. isClickBefore records
	 * that the user has tapped a field or that one first-focus pass has already run.
	 */
	private boolean isPushed,isFirstSet = true,isClickBefore = false;
	private FrameLayout.LayoutParams lp;
	private GPYJActivity mGpyjActivity;
	/**
	 * isModified is true when an existing alert is being edited. isRepeatClick is set while a
	 * submission is in flight.
	 */
	private boolean isModified = false, isRepeatClick = false;
	/**
	 * In edit mode, serviceId, orderId and productType come from the bundle. Otherwise productType
	 * is derived from the market and stock type, and stockType is used only for that.
	 */
	private String serviceId,orderId,productType,stockType;
	/**
	 * Each flag marks a condition that already existed on the server, and they are set only in
	 * initFocusAndState. Because a single serviceId/up pair is read, at most one of them becomes
	 * true.
	 */
	private boolean isChecked1 = false, isChecked2 = false,isChecked3 = false
			,isChecked4 = false,isChecked5 = false,isChecked6 = false;
	/**
	 * Index of the last row in the latest quote reply.
	 */
	private int temp;
	/** 滚动掉ScrollView */
	private ScrollView mScrollView;
	
	/**
	 * Handed to the host in onAttach so the activity can post what == 1, which restores the full
	 * scroll height and scrolls to the top. It assumes lp has already been captured.
	 */
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				lp.height = viewHeight ;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);
				break;
			}
		};
	};
	/**
	 * Shared by all four keyboard bindings; it reacts only to the keyboard's hide button.
	 */
	private KdsOnClickListener mmHideButtonListener = new KdsOnClickListener();

	/**
	 * Reads every argument from the static ViewParams.bundle before the view exists, so the bundle
	 * must be filled before this fragment is created.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		isModified = ViewParams.bundle.getBoolean("isModified");
		stockCode = ViewParams.bundle.getString("HQ_STOCKCODE");
		marketId = ViewParams.bundle.getInt("HQ_MARKETID");
		// In edit mode the stored price and direction flag are kept as strings for
		// initFocusAndState and for resending unchanged conditions.
		if(isModified){
			productType = ViewParams.bundle.getString("productType");
			orderId = ViewParams.bundle.getString("orderId");
			serviceId = ViewParams.bundle.getString("serviceId");
			price = ViewParams.bundle.getString("price");
			up = ViewParams.bundle.getString("up");
		}else{
			stockType = ViewParams.bundle.getString("HQ_STOCKTYPE");
			// The combined type is used only to choose productType: 0 or 2 gives "1", anything
			// else gives "2". For example, a result of 1 gives "2".
			int priceStockType = ProtocolUtils.getTypeAsMarketIdWType(marketId,
						StringChecker.toInt(stockType));
			productType = priceStockType==0 || priceStockType==2 ? "1" : "2";
		}
		return inflater.inflate(R.layout.kds_set_warning_view_layout, null, false);
	}
	
	/**
	 * Binds the views, attaches the custom keyboard to the four numeric fields, and wires the
	 * focus, click and switch listeners that keep the switches, the field text and the scroll
	 * height in step.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mKdsSlipButton1 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton1);
		mKdsSlipButton2 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton2);
		mKdsSlipButton3 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton3);
		mKdsSlipButton4 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton4);
		mKdsSlipButton5 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton5);
		mKdsSlipButton6 = (KdsSlipButton) view.findViewById(R.id.ksb_slipButton6);
		ll_after_warningset = (LinearLayout) view.findViewById(R.id.ll_after_warningset);
		tv_before_warningset = (TextView) view.findViewById(R.id.tv_before_warningset);

		isPushed = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, "is_user_push", Boolean.valueOf(true));
		// When the push preference is off, only the explanatory text is shown and the settings
		// block is hidden.
		if (isPushed) {
			ll_after_warningset.setVisibility(View.VISIBLE);
			tv_before_warningset.setVisibility(View.GONE);
		} else {
			ll_after_warningset.setVisibility(View.GONE);
			tv_before_warningset.setVisibility(View.VISIBLE);
		}
		mScrollView = (ScrollView)view.findViewById(R.id.scrollView_warning_set);
		ll_hq_info = (LinearLayout) view.findViewById(R.id.ll_hq_info);
		tv_stock_name_code = (TextView) view.findViewById(R.id.tv_stock_name_code);
		tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
		tv_zhangdie = (TextView) view.findViewById(R.id.tv_zhangdie);
		tv_zg = (TextView) view.findViewById(R.id.tv_zg);
		tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
		tv_zuidi = (TextView) view.findViewById(R.id.tv_zuidi);
		et_shares_rise_up = (EditText) view.findViewById(R.id.et_shares_rise_up);
		et_shares_down = (EditText) view.findViewById(R.id.et_shares_down);
		et_day_rise = (EditText) view.findViewById(R.id.et_day_rise);
		et_day_down = (EditText) view.findViewById(R.id.et_day_down);

		// All four fields share a keyboard layout with a decimal point, and they share one
		// hide-button listener.
		int keyboardXMLResId = R.xml.kds_stock_keyboard_point_symbols;
    	((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_shares_rise_up, keyboardXMLResId, mmHideButtonListener);
    	((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_shares_down, keyboardXMLResId, mmHideButtonListener);
    	((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_day_rise, keyboardXMLResId, mmHideButtonListener);
    	((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().bundingKdsKeyboard(et_day_down, keyboardXMLResId, mmHideButtonListener);
    	// Root content view of the action bar. Each tap scrolls it back to the top so the shrunken
    	// scroll view starts at the top of the screen.
    	my_abs__root_content = ((BaseSherlockFragmentActivity) mActivity).getSupportActionBar().get_abs__root_content();
    	// Tapping any field shrinks the scroll view by the keyboard height, so the fields above
    	// the keyboard stay reachable. Example: viewHeight 1200 and keyboard 500 give a height of
    	// 700.
    	et_shares_rise_up.setOnClickListener(new View.OnClickListener() {
		
    		@Override
    		public void onClick(View v) {
    			isClickBefore = true;
    			my_abs__root_content.scrollTo(0, 0);
             	lp.height = viewHeight  - keyBoardHeight ;
				mScrollView.setLayoutParams(lp);
    		}
    	});
    	et_shares_down.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			isClickBefore = true;
    			my_abs__root_content.scrollTo(0, 0);
             	lp.height = viewHeight  - keyBoardHeight ;
				mScrollView.setLayoutParams(lp);
    		}
    	});
    	et_day_rise.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			isClickBefore = true;
    			my_abs__root_content.scrollTo(0, 0);
             	lp.height = viewHeight  - keyBoardHeight ;
				mScrollView.setLayoutParams(lp);
    		}
    	});
    	et_day_down.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			isClickBefore = true;
    			my_abs__root_content.scrollTo(0, 0);
             	lp.height = viewHeight  - keyBoardHeight ;
				mScrollView.setLayoutParams(lp);
    		}
    	});
		// Gaining focus always turns switch 1 on. The first focus also captures the keyboard
		// height, the scroll height and the LayoutParams object. The view shrinks only after a
		// real tap, so the programmatic focus at start-up leaves the layout unchanged.
		et_shares_rise_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
	           if(hasFocus){
	        	   mKdsSlipButton1.setChecked(true);
	        	   if(isFirstSet){
	        		   keyBoardHeight = KdsStockKeyboardUtil.kdef.getHeight();
	        		   viewHeight = mScrollView.getHeight();
	        		   lp =(FrameLayout.LayoutParams) mScrollView.getLayoutParams();
	        		   isFirstSet = false;
	        	   }
                   if(isClickBefore){
              			my_abs__root_content.scrollTo(0, 0);
                       lp.height = viewHeight  - keyBoardHeight ;
         				mScrollView.setLayoutParams(lp);
                   }
	           }else{
	        	   
	               // Leaving an empty field turns its switch off. Leaving a filled field keeps the
	               // switch on, and either way the full height is restored.
	               if(!hasFocus && StringUtils.isEmpty(et_shares_rise_up.getText().toString())){
	            	   lp.height = viewHeight ;
					   mScrollView.setLayoutParams(lp);
	                   mKdsSlipButton1.setChecked(false);
	               }else{
	            	   lp.height = viewHeight  ;
					   mScrollView.setLayoutParams(lp);
	               }
	           }
			}
	    });
		// Posted so that it runs after layout. That first focus request is what lets
		// et_shares_rise_up's listener measure a real scroll height.
		view.post(new Runnable() {
			@Override
			public void run() {
				initFocusAndState();
			}
		});
		
		// The first focus that arrives before any tap only sets isClickBefore. If this field holds
		// an existing condition, that focus came from initFocusAndState, and the shrink and
		// switch-on are skipped. The same pattern repeats for the two day-change fields below.
		et_shares_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
	           if(hasFocus){
	        	   if(!isClickBefore){
	        		   isClickBefore = true;
	        		   if(isChecked2)
	        			   return;
	        	   }
	  			   my_abs__root_content.scrollTo(0, 0);
	        	   lp.height = viewHeight  - keyBoardHeight;
       		   	   mScrollView.setLayoutParams(lp);
	              mKdsSlipButton2.setChecked(true);
	           }else{
	        	   
	               if(!hasFocus && StringUtils.isEmpty(et_shares_down.getText().toString())){
	            	   lp.height = viewHeight ;
					   mScrollView.setLayoutParams(lp);
	                   mKdsSlipButton2.setChecked(false);
	               }else{
	            	   lp.height = viewHeight  ;
					   mScrollView.setLayoutParams(lp);
	               }
	           }
			}
		});
		
		et_day_rise.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
	           if(hasFocus){
	        	   if(!isClickBefore){
	        		   isClickBefore = true;
	        		   if(isChecked3)
	        			   return;
	        	   }
	        	   my_abs__root_content.scrollTo(0, 0);
	        	   lp.height = viewHeight  - keyBoardHeight;
           	   mScrollView.setLayoutParams(lp);
	              mKdsSlipButton3.setChecked(true);
	           }else{
	        	   
	               if(!hasFocus && StringUtils.isEmpty(et_day_rise.getText().toString())){
	            	   lp.height = viewHeight ;
					   mScrollView.setLayoutParams(lp);
	                   mKdsSlipButton3.setChecked(false);
	               }else{
	            	   lp.height = viewHeight  ;
					   mScrollView.setLayoutParams(lp);
	               }
	           }
			}
		});
		
		et_day_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View viewpp, boolean hasFocus) {
	           if(hasFocus){
	        	   if(!isClickBefore){
	        		   isClickBefore = true;
	        		   if(isChecked4)
	        			   return;	        		   
	        	   }
	        	   my_abs__root_content.scrollTo(0, 0);
	        	   lp.height = viewHeight  - keyBoardHeight;
        		   mScrollView.setLayoutParams(lp);
	              mKdsSlipButton4.setChecked(true);
	           }else{
	        	   
	               if(!hasFocus && StringUtils.isEmpty(et_day_down.getText().toString())){
	            	   lp.height = viewHeight;
					   mScrollView.setLayoutParams(lp);
	                   mKdsSlipButton4.setChecked(false);
	               }else{
	            	   lp.height = viewHeight  ;
					   mScrollView.setLayoutParams(lp);
	               }
	           }
			}
		});

		// Turning a switch off empties its field, so a value typed earlier cannot be submitted for
		// a disabled condition. Switches 5 and 6 have no field and get no listener.
		mKdsSlipButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if(!isChecked){
							et_shares_rise_up.setText("");
						}
					}
				});
		mKdsSlipButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if(!isChecked){
							et_shares_down.setText("");
						}
					}
		});
		mKdsSlipButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if(!isChecked){
							et_day_rise.setText("");
						}
					}
		});
		mKdsSlipButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if(!isChecked){
							et_day_down.setText("");
						}
					}
		});
		// The first color is passed first, then the second; the same array is shared by all six
		// switches.
		int[] backgrounds = {Res.getColor(R.color.hq_slip_button_green), Res.getColor(R.color.hq_slip_button_gray_warning)};
		mKdsSlipButton1.setOnOffBackground(backgrounds);
		mKdsSlipButton2.setOnOffBackground(backgrounds);
		mKdsSlipButton3.setOnOffBackground(backgrounds);
		mKdsSlipButton4.setOnOffBackground(backgrounds);
		mKdsSlipButton5.setOnOffBackground(backgrounds);
		mKdsSlipButton6.setOnOffBackground(backgrounds);
	}
	
	/**
	 * Always focuses et_shares_rise_up first. In edit mode it then restores the one existing
	 * condition chosen by serviceId and up: it sets the matching isChecked flag, fills the field,
	 * turns the switch on and moves focus there. Day-change prices are shown multiplied by 100;
	 * for example, a stored 0.05 becomes 5 before formatDecimal.
	 */
	private void initFocusAndState() {
		et_shares_rise_up.setFocusable(true);
		et_shares_rise_up.setFocusableInTouchMode(true);
		et_shares_rise_up.requestFocus();
        // Other serviceId or up values fall through, leaving every isChecked flag false, so
        // submitting then treats each enabled condition as new.
        if (isModified) {
			if (serviceId.equals("8201")) {
				if (up.equals("1")) {
					isChecked1 = true;
					et_shares_rise_up.setText(StringUtils.formatDecimal(price)); 
					mKdsSlipButton1.setChecked(true);
				}else if(up.equals("2")){
					isChecked2 = true;
					et_shares_down.setText(StringUtils.formatDecimal(price)); 
					mKdsSlipButton2.setChecked(true);
					et_shares_down.setFocusable(true);
					et_shares_down.setFocusableInTouchMode(true);
					et_shares_down.requestFocus();
				}
				
			}else if(serviceId.equals("8202")){
				if (up.equals("1")) {
					isChecked3 = true;
					et_day_rise.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100"))); 
					mKdsSlipButton3.setChecked(true);
					et_day_rise.setFocusable(true);
					et_day_rise.setFocusableInTouchMode(true);
					et_day_rise.requestFocus();
				}else if(up.equals("2")){
					isChecked4 = true;
					et_day_down.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100"))); 
					et_day_down.setFocusable(true);
					et_day_down.setFocusableInTouchMode(true);
					et_day_down.requestFocus();
					mKdsSlipButton4.setChecked(true);
				}
			}else if(serviceId.equals("8207")){
				// The last two services carry no price, so only the switch is restored.
				isChecked5 = true;
				mKdsSlipButton5.setChecked(true);
			}else if(serviceId.equals("8310")){
				isChecked6 = true;
				mKdsSlipButton6.setChecked(true);
			}
		} 
	}
	
	/**
	 * Creates the network listener here, because onResume's quote request needs it before any view
	 * exists. It also gives the host GPYJActivity the handler.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		listener = new WarningSettingReceiveListener(activity);

		mGpyjActivity = (GPYJActivity) activity;
		mGpyjActivity.setHandler(mHandler);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetches the quote again on every resume, re-reading the market id from the bundle and
		// narrowing it to short.
		requestStockData(stockCode, (short) ViewParams.bundle.getInt("HQ_MARKETID"));
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		setWindowBackgroundColor(SkinManager.getColor("warningSetBackgroundColor"));
	}
	
	/**
	 * Counts the codes by splitting on commas: "A,B" gives 2 and a single code gives 1. It shows
	 * the progress dialog before sending, and the reply arrives in the listener's HQZXProtocol
	 * branch, which hides that dialog.
	 */
	private void requestStockData(String stockCode, short marketId) {
		int stockCount = stockCode.split(",").length;
		showNetReqDialog(mActivity);
		UserStockReq.req(stockCode, stockCount, (byte) 0, 0, 0,
						marketId + "", ULongUtils.getWholeBitMap(Res.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)), listener,
						"hqzx", false);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Replaces the action-bar menu with a custom layout whose right-hand text acts as the Done
	 * button.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View leftOrRightCustomViewAsMenu) {
				//初始化ActionBar的menuView
		    	TextView rightText = (TextView) leftOrRightCustomViewAsMenu.findViewById(R.id.tv_right_text);
		    	rightText.setText("完成");
		    	rightText.setTextColor(Res.getColor(R.color.abs__white_color));
		    	rightText.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
			    		// When push is disabled, the button does nothing. Otherwise it closes the
			    		// keyboard and restores the full height before validating, so that any
			    		// error popup shows over the normal layout.
			    		if (isPushed) {
			    			hideKdsKeyboard();
			    			lp.height = viewHeight  ;
							mScrollView.setLayoutParams(lp);
			    			if (checkInputValid()) {
			    				// isRepeatClick blocks a second submission while one is in
			    				// progress. It is cleared when the submission fails or
			    				// sends nothing.
			    				if(isRepeatClick)
			    					PopupManager.showMessage(mActivity,"请求中，请勿连续点击");
			    				else{
			    					isRepeatClick = true;
			    					submitWarningSettings();
			    				}
			    			}
			    		}
					}
		    	});
			}
			
		});
	}
	
	/**
	 * Returns -1 after showing its own message when str starts or ends with the point, or starts
	 * with "0" while isStartZero is set. Otherwise it returns how many times chr occurs. str must
	 * be non-empty; the callers check for "" first.
	 */
	private int countDecimalPoints(String str,String chr,boolean isStartZero) {
		int count = 0;
		// Examples: "12.5" gives 1, "1.2.3" gives 2 and "5." gives -1. "0.5" gives -1 for price
		// fields but 1 for percentage fields, which pass isStartZero false.
		String first = str.substring(0, 1);
		String last = str.substring(str.length() - 1, str.length());
		if(first.equals(".") || last.equals(".")){
			PopupManager.showMessage(mActivity,"小数点位置不对");
			count = -1;
		}else if(first.equals("0") && isStartZero){
			PopupManager.showMessage(mActivity,"首位不能为0");
			count = -1;
		}else if(str.indexOf(chr) != -1){
			// Each pass drops everything up to and including the first occurrence, so every
			// occurrence is counted exactly once.
			for (;str.indexOf(chr) != -1;) {
				str = str.substring(str.indexOf(chr) + chr.length());
				count++;
			}
		}
		return count;
	}

	/**
	 * Returns false after showing a message on the first failed rule. Switches that are off are
	 * not checked, so a form whose only change is switching off an existing condition still
	 * passes.
	 */
	private boolean checkInputValid() {
		boolean isValid = false;
		// Rejects the form only when every switch is off and no existing condition is being
		// edited. Clearing the last existing condition still counts as a valid request.
		if (!mKdsSlipButton1.isChecked() && !mKdsSlipButton2.isChecked() && !mKdsSlipButton3.isChecked()
		    && !mKdsSlipButton4.isChecked() && !mKdsSlipButton5.isChecked() && !mKdsSlipButton6.isChecked()
		    && !isChecked1 && !isChecked2&& !isChecked3&& !isChecked4&& !isChecked5&& !isChecked6) {
			PopupManager.showMessage(mActivity,Res.getString(R.string.kds_hq_zixuan_yujing_msg));
		}else{
			String notNull = Res.getString(R.string.kds_hq_zixuan_yujing_not_null);
			String target,point,max = "上涨目标价低于最新价";
			int countDP;
			int result = -2;
			if (mKdsSlipButton1.isChecked()) {
				point = ".";
				target = et_shares_rise_up.getText().toString();
				if(target.equals("")){
					PopupManager.showMessage(mActivity,notNull);
					return false;
				}
				countDP = countDecimalPoints(target,point,true);
				if(countDP == -1){
					return false;
				}else if(countDP > 1){
					PopupManager.showMessage(mActivity,"小数点多了");
					return false;
				}else{
					// The price target is compared with the latest price as shown in the header
					// text. Results of -1 or 0 are rejected, so the rise target must be strictly
					// higher: with a latest price of 10.00, a target of 10.00 fails and 10.01
					// passes.
					result = StringUtils.compare(target, tv_current_price.getText().toString());
					if(result == -1  || result == 0){
						PopupManager.showMessage(mActivity,max);
						return false;
					}
				}
			}  
			if (mKdsSlipButton2.isChecked()) {
				point = ".";
				target = et_shares_down.getText().toString();
				if(target.equals("")){
					PopupManager.showMessage(mActivity,notNull);
					return false;
				}
				countDP = countDecimalPoints(target,point,true);
				if(countDP == -1){
					return false;
				}else if(countDP > 1){
					PopupManager.showMessage(mActivity,"小数点多了");
					return false;
				}else{
					// The mirror rule: the fall target must be strictly below the latest price, so
					// a result of 1 or 0 is rejected.
					result = StringUtils.compare(target, tv_current_price.getText().toString());
					if(result == 1  || result == 0){
						PopupManager.showMessage(mActivity,"下跌目标价高于最新价");
						return false;
					}
				}
			}  
			if (mKdsSlipButton3.isChecked()) {
				point = ".";
				target = et_day_rise.getText().toString();
				if(target.equals("")){
					PopupManager.showMessage(mActivity,notNull);
					return false;
				}
				countDP = countDecimalPoints(target,point,false);
				if(countDP == -1){
					return false;
				}else if(countDP > 1){
					PopupManager.showMessage(mActivity,"小数点多了");
					return false;
				}else{
					// Percentages are compared with "100", and only a result of 1 is rejected, so
					// exactly 100 is accepted.
					result = StringUtils.compare(target, "100");
					if(result == 1 ){
						PopupManager.showMessage(mActivity,"涨幅过高");
						return false;
					}
				}
			}  
			if (mKdsSlipButton4.isChecked()) {
				point = ".";
				target = et_day_down.getText().toString();
				if(target.equals("")){
					PopupManager.showMessage(mActivity,notNull);
					return false;
				}
				countDP = countDecimalPoints(target,point,false);
				if(countDP == -1){
					return false;
				}else if(countDP > 1){
					PopupManager.showMessage(mActivity,"小数点多了");
					return false;
				}else{
					result = StringUtils.compare(target, "100");
					if(result == 1 ){
						PopupManager.showMessage(mActivity,"跌幅过高");
						return false;
					}
				}
			}  
			isValid = true;
		}
		return isValid;
	}
	
	/**
	 * Builds up to six JSON orders, one per condition, and sends only the non-empty ones in a
	 * single request. For a new condition it sends orderId "0" and orderType "1", and only when
	 * its switch is on and it has a value. For an existing one it sends the stored orderId, with
	 * orderType "2" if the field has a value or "0" if it was cleared.
	 */
	private void submitWarningSettings(){
		// Guest accounts are refused before anything is built, and isRepeatClick is cleared so the
		// user can try again.
		if(KdsUserAccount.isGuest()){
			PopupManager.showMessage(mActivity,"游客无设置预警权限");
			isRepeatClick = false;
		}else{
			String stockName = this.stockName;
			int marketId = this.marketId;
			// The device alias stored in the preferences is sent with the user name. It defaults
			// to "" when it has never been stored.
			String deviceID = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName, "name_ts_alias", "");
			String userid = KdsUserAccount.getUsername();
			try {  
	            JSONObject obj1 = new JSONObject();  
	            JSONObject obj2 = new JSONObject();
	            JSONObject obj3 = new JSONObject();
	            JSONObject obj4 = new JSONObject();
	            JSONObject obj5 = new JSONObject();
	            JSONObject obj6 = new JSONObject();
	            String orderIdStr = "";
	            String orderType = "";
	            String price = "";
	            boolean isOK = false;
				if(isChecked1){
					orderIdStr = orderId;
					orderType = TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim()) ? "0" : "2";
					isOK = true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton1.isChecked()
							&& !TextUtils.isEmpty(et_shares_rise_up.getText().toString().trim())
							? true : false;
				}
				price= et_shares_rise_up.getText().toString();
				if (isOK) {
					obj1.put("orderId", orderIdStr);
					obj1.put("orderType", orderType);
					obj1.put("serviceId", "8201");
					obj1.put("marketId", marketId+"");
					obj1.put("productType", productType);
					obj1.put("stockCode", stockCode);
					obj1.put("stockName", stockName);
					// In edit mode, a cleared condition sends the originally loaded price rather
					// than the now-empty field.
					if(isModified && orderType.equals("0"))
						obj1.put("price",  this.price);
					else
						obj1.put("price",  price);
					obj1.put("up", "1");
				}
				
	    		if(isChecked2){
	    			orderIdStr = orderId;
					orderType = TextUtils.isEmpty(et_shares_down.getText().toString().trim()) ? "0" : "2";
					isOK = true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton2.isChecked() 
							&& !TextUtils.isEmpty(et_shares_down.getText().toString().trim()) 
							? true : false;
				}
	    		price= et_shares_down.getText().toString();
				if (isOK) {
					obj2.put("orderId", orderIdStr);
					obj2.put("orderType", orderType);
					obj2.put("serviceId", "8201");
					obj2.put("marketId", marketId+"");
					obj2.put("productType", productType);
					obj2.put("stockCode", stockCode);
					obj2.put("stockName", stockName);
					if(isModified && orderType.equals("0"))
						obj2.put("price",  this.price);
					else
						obj2.put("price",  price);
					obj2.put("up", "2");
				}
			
				
	    		if(isChecked3){
	    			orderIdStr = orderId;
					orderType = TextUtils.isEmpty(et_day_rise.getText().toString().trim()) ? "0" : "2";
					isOK = true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton3.isChecked() 
							&& !TextUtils.isEmpty(et_day_rise.getText().toString().trim())
							? true : false;
				}
				price= et_day_rise.getText().toString();
				// Day-change fields are entered as percentages and sent divided by 100; for
				// example, 5 is sent as 5 divided by 100. A cleared existing condition sends "0"
				// unless it is in edit mode, where it sends the stored price instead.
				String priceSS = "";
				if(orderType.equals("0"))
					priceSS = "0";
				else if(!price.equals(""))
					priceSS = StringUtils.divide(price,"100")+"";
				if (isOK) {
					obj3.put("orderId", orderIdStr);
					obj3.put("orderType", orderType);
					obj3.put("serviceId", "8202");
					obj3.put("marketId", marketId+"");
					obj3.put("productType", productType);
					obj3.put("stockCode", stockCode);
					obj3.put("stockName", stockName);
					if(isModified && orderType.equals("0"))
						obj3.put("price",  this.price);
					else
						obj3.put("price",  priceSS);
					obj3.put("up", "1");
				}
				
	    		if(isChecked4){
	    			orderIdStr = orderId;
					orderType = TextUtils.isEmpty(et_day_down.getText().toString().trim()) ? "0" : "2";
					isOK = true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton4.isChecked()
							&& !TextUtils.isEmpty(et_day_down.getText().toString().trim())
							? true : false;
				}
	    		price= et_day_down.getText().toString().trim();
	    		// priceSS is carried over from the previous block. It is written only to an order
	    		// whose isOK is true, and that requires either a non-empty field or orderType "0",
	    		// so each case sets it first.
	    		if(orderType.equals("0"))
					priceSS = "0";
				else if(!price.equals(""))
					priceSS = StringUtils.divide(price,"100")+"";
				if (isOK) {
					obj4.put("orderId", orderIdStr);
					obj4.put("orderType", orderType);
					obj4.put("serviceId", "8202");
					obj4.put("marketId", marketId+"");
					obj4.put("productType", productType);
					obj4.put("stockCode", stockCode);
					obj4.put("stockName", stockName);
					if(isModified && orderType.equals("0"))
						obj4.put("price",  this.price);
					else
						obj4.put("price",  priceSS);
					obj4.put("up", "2");
				}

	    		// Services without a price use a different rule. An existing condition is sent
	    		// with orderType "0" only when its switch has been turned off; if it is left on,
	    		// nothing is sent. A new one is sent with "1" when switched on.
	    		if(isChecked5){
	    			orderIdStr = orderId;
					orderType = mKdsSlipButton5.isChecked() ? "" : "0";
					isOK = mKdsSlipButton5.isChecked() ? false : true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton5.isChecked() ? true : false;
				}
				if (isOK) {
					obj5.put("orderId", orderIdStr);
					obj5.put("orderType", orderType);
					obj5.put("serviceId", "8207");
					obj5.put("marketId", marketId+"");
					obj5.put("productType", productType);
					obj5.put("stockCode", stockCode);
					obj5.put("stockName", stockName);
					obj5.put("price", "");
					obj5.put("up", "");
				}

	    		if(isChecked6){
	    			orderIdStr = orderId;
					orderType = mKdsSlipButton6.isChecked() ? "" : "0";
					isOK = mKdsSlipButton6.isChecked() ? false : true;
				}else{
					orderIdStr = "0";
					orderType = "1";
					isOK = mKdsSlipButton6.isChecked() ? true : false;
				}
				if (isOK) {
					obj6.put("orderId", orderIdStr);
					obj6.put("orderType", orderType);
					obj6.put("serviceId", "8310");
					obj6.put("marketId", marketId+"");
					obj6.put("productType", productType);
					obj6.put("stockCode", stockCode);
					obj6.put("stockName", stockName);
					obj6.put("price", "");
					obj6.put("up", "");
				}
				JSONArray orderList = new JSONArray();
				// When nothing changed, the in-flight flag is released and no request is made. The
				// array then keeps the fixed order of the six conditions.
				if (obj1.length() == 0 && obj2.length() == 0 && obj3.length() == 0
				 && obj4.length() == 0 && obj5.length() == 0 && obj6.length() == 0) {
					isRepeatClick = false;
				}else {
					if (obj1.length() != 0) {
						orderList.put(obj1);
					}
					if (obj2.length() != 0) {
						orderList.put(obj2);
					}
					if (obj3.length() != 0) {
						orderList.put(obj3);
					}
					if (obj4.length() != 0) {
						orderList.put(obj4);
					}
					if (obj5.length() != 0) {
						orderList.put(obj5);
					}
					if (obj6.length() != 0) {
						orderList.put(obj6);
					}
					requestYuJingSet(orderList, "1", userid, deviceID, "1");
					
				}
	        } catch (Exception e) {  
	            // A JSON error here only prints its trace. No request is sent and isRepeatClick
	            // stays set.
	            e.printStackTrace();  
	        }  
		}
			
	}

	/**
	 * The endpoint depends on the is_kds_push boolean resource. The progress dialog shown here is
	 * hidden by the listener on success or on a status callback.
	 */
	private void requestYuJingSet(JSONArray orderList, String operType, String userid, String deviceID, String serverType) {
		boolean isKdsPush = Res.getBoolean(R.bool.is_kds_push);
		String apiName = (isKdsPush ? "/api/msg-service/set_alarm" : "/api/alarm/order/");
		showNetReqDialog(mActivity);
		HQReq.reqYuJing(apiName, orderList, operType, userid, deviceID, serverType,
		    listener, "hq_yujing_set");
	}
	
	/**
	 * Restores the full scroll height only if lp was ever captured, then closes the host activity.
	 */
	@Override
	public void backHomeCallBack() {
		if (lp != null) {
			lp.height = viewHeight ;
			mScrollView.setLayoutParams(lp);
		}
		mScrollView.smoothScrollTo(0, 0);
		getActivity().finish();
	}
	
    /**
     * When the custom keyboard's hide button is pressed, this hides it, restores the full scroll
     * height and scrolls back to the top.
     */
    public class KdsOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.abs__keyboard_hide){
				mActionBar.hideKeyboard();
				lp.height = viewHeight ;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);

			}
			
		}
    	
    }
    
	/**
	 * Receives both the quote reply and the alert-save replies, choosing what to do by the
	 * protocol type.
	 */
	private class WarningSettingReceiveListener extends UINetReceiveListener{
        public WarningSettingReceiveListener(Activity context) {
			super(context);
		}
		
		@Override
		protected void onSuccess(NetMsg netMsg,AProtocol protocol) {
			hideNetReqDialog();
			// Marks the stock's warning identifier as "1" in the local user-stock database and
			// shows a success message. The screen stays open.
			if(protocol instanceof YJDZProtocol){
				UserStockSQLMgr.updateStockWarningIdentify(getActivity(),"1",stockCode);
				PopupManager.showMessage(mActivity,"预警设置成功");
				tv_stock_name_code.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 3000);
			}else if(protocol instanceof YuJingSetProtocol){
				// A positive response count means the orders were stored. The stock is marked
				// locally and a confirmation dialog is shown; its button closes the screen one
				// second later through backHomeCallBack.
				int num = ((YuJingSetProtocol)protocol).resp_count;
				if(num > 0){
					UserStockSQLMgr.updateStockWarningIdentify(getActivity(),"1",stockCode);
					//弹出对话框
					KdsDialog mKdsDialog = DialogFactory.getKdsDialog(mActivity,
				    Res.getString(R.string.kds_hq_add_warning_condition_title),
				    Res.getString(R.string.kds_hq_add_warning_condition_confirm_info),
				    null, null);
					mKdsDialog.show();
					mKdsDialog.setOnClickRightButtonListener(Res.getString(R.string.kds_hq_add_warning_condition_confirm),
					    new KdsDialog.OnClickButtonListener() {
						@Override
						public void onClickButton(View v) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									backHomeCallBack();
								}
							},1000);
						}
					});
				}else{
					// A count of zero or less is treated as a failure, and the flag is cleared so
					// the user can submit again.
					PopupManager.showMessage(mActivity,"服务器设置失败");
					isRepeatClick = false;
				}
			}else if(protocol instanceof HQZXProtocol){
				// Shows only the last row of the reply, and only when there is at least one row.
				// The stock name saved here is the one sent in the orders, so a submit before this
				// reply sends a null stockName.
				kfTmp = new KFloat();
				hqzx = (HQZXProtocol)protocol;
				if(hqzx.resp_wCount > 0){
					temp = hqzx.resp_wCount -1;
					kfZjcj = new KFloat(hqzx.resp_nZjcj_s[temp]);
					kfZrsp = new KFloat(hqzx.resp_nZrsp_s[temp]);
					//显示涨跌颜色
					int color = Theme.hqDPZColors[KFloatUtils.compare(kfZjcj, kfZrsp) + 1];
					// A suspended stock always uses color index 1. Otherwise the index is the
					// comparison of latest price with previous close plus one, so a higher latest
					// price gives index 2.
					int colorStop = Theme.hqDPZColors[1];
					color = hqzx.resp_bSuspended_s[temp] == 0 ? color: colorStop;
					stockName = hqzx.resp_pszName_s[temp].toString().trim();
					tv_stock_name_code.setText(hqzx.resp_pszName_s[temp]
								+ "(" + hqzx.resp_pszCode_s[temp] + ")");
					tv_current_price.setText(kfZjcj.toString());
					tv_current_price.setTextColor(color);
					String zhangdie = kfTmp.init(hqzx.resp_nZd_s[temp]).toString();
					// The "---" that KFloat shows for a missing value is replaced with zero text.
					tv_zhangdie.setText(zhangdie.equals("---")?"0.00":zhangdie);
					tv_zhangdie.setTextColor(color);
					String zdf = kfTmp.init(hqzx.resp_nZdf_s[temp]).toString();
					tv_zdf.setText(zdf.equals("---") ? "0.00%" : zdf + "%");
					tv_zdf.setTextColor(color);
					KFloat kfZuidi = kfTmp.init(hqzx.resp_nZdcj_s[temp]);
					// The low and high are colored by their own comparison with the previous
					// close, not by the latest price's color.
					int zuidiColor = Theme.hqDPZColors[KFloatUtils.compare(kfZuidi, kfZrsp) + 1];
					tv_zuidi.setText(kfZuidi.toString());
					tv_zuidi.setTextColor(zuidiColor);
					KFloat kfZg = kfTmp.init(hqzx.resp_nZgcj_s[temp]);
					int zgColor = Theme.hqDPZColors[KFloatUtils.compare(kfZg, kfZrsp) + 1];
					tv_zg.setText(kfZg.toString());
					tv_zg.setTextColor(zgColor);
				}
			}
		}
		
		/**
		 * Hides the dialog for every status. Any non-zero status shows a retry message and
		 * releases isRepeatClick so Done works again.
		 */
		@Override
		protected void onShowStatus(int status, NetMsg netMsg) {
			super.onShowStatus(status, netMsg);
			hideNetReqDialog();
			if (status != 0) {
				PopupManager.showMessage(mActivity,"请求失败，请重新设置");
				isRepeatClick = false;
			}
		}
	}
}
