/*
 * Provides a screen for creating or editing price alerts on one stock. onCreateView reads the
 * stock code, the market and, when editing, the existing alert's order fields from
 * ViewParams.bundle. onResume requests a quote whose reply fills the header views and the stock
 * name that is later sent with the alert. Four rows each pair an EditText with a slip switch, and
 * two more rows have a switch only; focus and switch listeners keep each field and its switch in
 * step and shrink the ScrollView by the keyboard height while typing. The action-bar done button
 * validates the input, builds one JSON object per changed row and sends them as an array, and
 * WarningSettingNetListener handles both the quote reply and the alert reply.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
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
import com.fennovik.android.phone.utils.DensityUtil;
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
import com.trevorpage.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.android.keyboard.KdsStockKeyboardUtil;
import kds.fennovik.abs.shape.StrokedShapeDrawable;
import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 预警设置界面
 */
public class ZXJTWarningSettingSherlockFragment extends BaseHangQingFragment {

	/**
	 * orderId, serviceId, price and up describe the existing alert and are set only in edit mode.
	 * stockName stays null until a quote reply arrives.
	 */
	private String orderId, serviceId, price, up, stockCode, productType,
			stockName, stockType;
	/**
	 * Switches 1 to 4 pair in order with the four edit fields below. Switches 5 and 6 have no
	 * field and are sent under service IDs "8207" and "8310".
	 */
	private KdsSlipButton mKdsSlipButton1, mKdsSlipButton2, mKdsSlipButton3,
			mKdsSlipButton4, mKdsSlipButton5, mKdsSlipButton6;
	/**
	 * The first two fields hold target prices checked against the current price. The last two hold
	 * values capped at 100 that are divided by 100 before sending.
	 */
	private EditText et_shares_rise_up, et_shares_down, et_day_rise, et_day_down;
	private TextView tv_stock_name_code, tv_stock_name, tv_current_price,
			tv_zhangdie, tv_zg, tv_zdf, tv_zuidi, tv_before_warningset;
	private LinearLayout ll_hq_info, ll_after_warningset;
	private SVGView svg_tougu_note;
	private ScrollView mScrollView;
	private GPYJActivity mGpyjActivity;
	/**
	 * Pixel height used to shrink the ScrollView. The real keyboard height replaces it the first
	 * time the rise-up field gains focus.
	 */
	int keyBoardHeight = 300;
	private WarningSettingNetListener listener;

	// 行情
	private HQZXProtocol hqzx;
	private KFloat kfZrsp, kfZjcj, kfTmp;
	private int temp;
	/**
	 * viewHeight and lp are captured together on that same first focus. lp is the ScrollView's own
	 * FrameLayout.LayoutParams, so assigning lp.height and setting it back resizes the view.
	 */
	private int viewHeight = -100;
	private FrameLayout.LayoutParams lp;
	/**
	 * isFirstSet makes the size capture happen once. isClickBefore records whether the user has
	 * tapped a field, which separates user focus from the programmatic focus in restoreInputState.
	 */
	private boolean isFirstSet = true, isClickBefore = false, isModified = false,
			isRepeatClick = false;
	private int marketId;
	/**
	 * These flags mark which row the existing alert occupied; restoreInputState sets at most one.
	 * In submit they turn that row's changes into modify or cancel orders under the stored
	 * orderId.
	 */
	private boolean isChecked1 = false, isChecked2 = false, isChecked3 = false,
			isChecked4 = false, isChecked5 = false, isChecked6 = false;
	private LinearLayout my_abs__root_content;
	private int my_tran_distance;
	/**
	 * Read from the "is_user_push" preference, which defaults to true. When it is false the
	 * settings area is hidden and the done button does nothing.
	 */
	private boolean isPushed;
	/**
	 * Bound to every field's keyboard; its hide key restores the full ScrollView height.
	 */
	private KdsOnClickListener mmHideButtonListener = new KdsOnClickListener();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// In edit mode productType comes from the stored alert. Otherwise it is derived from the
		// market and stock type: types 0 and 2 give "1", and any other type, for example 1, gives
		// "2".
		isModified = ViewParams.bundle.getBoolean("isModified");
		stockCode = ViewParams.bundle.getString("HQ_STOCKCODE");
		marketId = ViewParams.bundle.getInt("HQ_MARKETID");

		if (isModified) {
			productType = ViewParams.bundle.getString("productType");
			orderId = ViewParams.bundle.getString("orderId");
			serviceId = ViewParams.bundle.getString("serviceId");
			price = ViewParams.bundle.getString("price");
			up = ViewParams.bundle.getString("up");
		} else {
			stockType = ViewParams.bundle.getString("HQ_STOCKTYPE");
			int type = ProtocolUtils.getTypeAsMarketIdWType(marketId,
					StringChecker.toInt(stockType));
			productType = (type == 0 || type == 2) ? "1" : "2";
		}

		// Inflated with a null root, so the fragment container attaches it later.
		return inflater
				.inflate(R.layout.zxjt_kds_set_warning_view_layout, null, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mKdsSlipButton1 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton1);
		mKdsSlipButton2 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton2);
		mKdsSlipButton3 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton3);
		mKdsSlipButton4 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton4);
		mKdsSlipButton5 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton5);
		mKdsSlipButton6 = (KdsSlipButton) view
				.findViewById(R.id.ksb_slipButton6);
		ll_after_warningset = (LinearLayout) view
				.findViewById(R.id.ll_after_warningset);
		tv_before_warningset = (TextView) view
				.findViewById(R.id.tv_before_warningset);
		isPushed = SharedPreferenceUtils.getPreference(KdsSysConfig.yuJingName,
				"is_user_push", true);
		// Shows the settings rows when push is enabled; otherwise only the explanatory text is
		// shown.
		if (isPushed) {
			ll_after_warningset.setVisibility(View.VISIBLE);
			tv_before_warningset.setVisibility(View.GONE);
		} else {
			ll_after_warningset.setVisibility(View.GONE);
			tv_before_warningset.setVisibility(View.VISIBLE);
		}

		mScrollView = (ScrollView) view.findViewById(R.id.scrollView_warning_set);

		ll_hq_info = (LinearLayout) view.findViewById(R.id.ll_hq_info);
		tv_stock_name_code = (TextView) view
				.findViewById(R.id.tv_stock_name_code);
		tv_stock_name = (TextView) view.findViewById(R.id.tv_stock_name);
		svg_tougu_note = (SVGView) view.findViewById(R.id.svg_yujing_note);
		svg_tougu_note.setSVGRenderer(com.trevorpage.tpsvg.SVGParserRendererFactory
				.getSVGParserRenderer(mActivity, R.raw.tougu_create_note), null);
		tv_current_price = (TextView) view.findViewById(R.id.tv_current_price);
		tv_zhangdie = (TextView) view.findViewById(R.id.tv_zhangdie);
		tv_zg = (TextView) view.findViewById(R.id.tv_zg);
		tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
		tv_zuidi = (TextView) view.findViewById(R.id.tv_zuidi);
		et_shares_rise_up = (EditText) view
				.findViewById(R.id.et_shares_rise_up);
		et_shares_down = (EditText) view.findViewById(R.id.et_shares_down);
		et_day_rise = (EditText) view.findViewById(R.id.et_day_rise);
		et_day_down = (EditText) view.findViewById(R.id.et_day_down);

		LinearLayout ll_shares_rise_up = (LinearLayout) view
				.findViewById(R.id.ll_shares_rise_up);
		LinearLayout ll_shares_down = (LinearLayout) view
				.findViewById(R.id.ll_shares_down);
		LinearLayout ll_day_rise = (LinearLayout) view
				.findViewById(R.id.ll_day_rise);
		LinearLayout ll_day_down = (LinearLayout) view
				.findViewById(R.id.ll_day_down);
		LinearLayout ll_zdt = (LinearLayout) view.findViewById(R.id.ll_zdt);

		// One StrokedShapeDrawable backs all five rows. The single corner value fills all eight
		// radii, an x and y pair for each of the four corners.
		int srkjbj = Res.getInteger(R.integer.keyboardElf_inputboxBg_corner);
		StrokedShapeDrawable sp = new StrokedShapeDrawable(new RoundRectShape(
				new float[] { srkjbj, srkjbj, srkjbj, srkjbj, srkjbj, srkjbj,
						srkjbj, srkjbj }, null, null), SkinManager
				.getColor("JPJLSeachInputBoxBgColor"), 2.0F);
		sp.setCanvasColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));
		ll_shares_rise_up.setBackgroundDrawable(sp);
		ll_shares_down.setBackgroundDrawable(sp);
		ll_day_rise.setBackgroundDrawable(sp);
		ll_day_down.setBackgroundDrawable(sp);
		ll_zdt.setBackgroundDrawable(sp);

		//设置EditText的背景
		GradientDrawable bg = (GradientDrawable) getActivity().getResources()
				.getDrawable(R.drawable.kds_yj_search_bg);
		// The same GradientDrawable instance is the background of all four fields. Its stroke is
		// 1dp converted to pixels, and its fill is the skin input-box colour.
		bg.setColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));
		bg.setStroke(DensityUtil.dip2px(getActivity(), 1), 0xFFF2F4F8);
		et_shares_rise_up.setBackgroundDrawable(bg);
		et_shares_down.setBackgroundDrawable(bg);
		et_day_rise.setBackgroundDrawable(bg);
		et_day_down.setBackgroundDrawable(bg);

		/********************************** 键盘处理  *******************************/
		final int kdsKeyboardResId_Point = R.xml.kds_stock_keyboard_point_symbols; // 带一个小数点符号
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar()
				.bundingKdsKeyboard(et_shares_rise_up, kdsKeyboardResId_Point,
						mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar()
				.bundingKdsKeyboard(et_shares_down, kdsKeyboardResId_Point,
						mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar()
				.bundingKdsKeyboard(et_day_rise, kdsKeyboardResId_Point,
						mmHideButtonListener);
		((BaseSherlockFragmentActivity) mActivity).getSupportActionBar()
				.bundingKdsKeyboard(et_day_down, kdsKeyboardResId_Point,
						mmHideButtonListener);

		// Root content of the action bar. The tap and focus handlers scroll it back to 0,0 before
		// resizing so no earlier offset remains.
		my_abs__root_content = ((BaseSherlockFragmentActivity) mActivity)
				.getSupportActionBar().get_abs__root_content();
		// A tap marks isClickBefore and shrinks the ScrollView so the rows stay above the
		// keyboard. For example, a viewHeight of 1200 with a 500 px keyboard gives 700. The other
		// three fields share the same handler.
		et_shares_rise_up.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);
			}
		});
		et_shares_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);
			}
		});
		et_day_rise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);
			}
		});
		et_day_down.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickBefore = true;
				my_abs__root_content.scrollTo(0, 0);
				lp.height = viewHeight - keyBoardHeight;
				mScrollView.setLayoutParams(lp);
			}
		});
		// On gaining focus, switch 1 is turned on and the real sizes are captured once. The view
		// shrinks only after an earlier tap, because the first focus comes from restoreInputState
		// and not from the user. On losing focus, full height returns, and an empty field also
		// switches its row off.
		et_shares_rise_up.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mKdsSlipButton1.setChecked(true);
					if (isFirstSet) {
						keyBoardHeight = KdsStockKeyboardUtil.kdef.getHeight();
						viewHeight = mScrollView.getHeight();
						lp = (FrameLayout.LayoutParams) mScrollView
								.getLayoutParams();
						isFirstSet = false;
					}
					if (isClickBefore) {
						my_abs__root_content.scrollTo(0, 0);
						lp.height = viewHeight - keyBoardHeight;
						mScrollView.setLayoutParams(lp);
					}
				} else {
					if (!hasFocus && StringUtils.isEmpty(et_shares_rise_up.getText().toString())) {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
						mKdsSlipButton1.setChecked(false);
					} else {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
					}
				}
			}
		});

		// Posted so that it runs after layout, when mScrollView.getHeight() is no longer zero. Its
		// requestFocus on the rise-up field triggers the size capture that every later resize
		// depends on.
		view.post(new Runnable() {
			public void run() {
				restoreInputState();
			}
		});

		// The first focus before any tap is the programmatic focus from restoreInputState in edit
		// mode. If this row holds the existing alert, the handler only sets isClickBefore and
		// returns, leaving the height and switch unchanged. In every other case it shrinks the
		// view and turns switch 2 on.
		et_shares_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked2) {
							return;
						}
					}
					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton2.setChecked(true);
				} else {
					if (!hasFocus && StringUtils.isEmpty(et_shares_down.getText().toString())) {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
						mKdsSlipButton2.setChecked(false);
					} else {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
					}
				}
			}
		});
		// Same flow as the fall-to field, but for switch 3 and isChecked3.
		et_day_rise.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked3) {
							return;
						}
					}
					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton3.setChecked(true);
				} else {
					if (!hasFocus && StringUtils.isEmpty(et_day_rise.getText().toString())) {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
						mKdsSlipButton3.setChecked(false);
					} else {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
					}
				}
			}
		});
		// Same flow again, for switch 4 and isChecked4.
		et_day_down.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!isClickBefore) {
						isClickBefore = true;
						if (isChecked4) {
							return;
						}
					}
					my_abs__root_content.scrollTo(0, 0);
					lp.height = viewHeight - keyBoardHeight;
					mScrollView.setLayoutParams(lp);
					mKdsSlipButton4.setChecked(true);
				} else {
					if (!hasFocus && StringUtils.isEmpty(et_day_down.getText().toString())) {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
						mKdsSlipButton4.setChecked(false);
					} else {
						lp.height = viewHeight;
						mScrollView.setLayoutParams(lp);
					}
				}
			}
		});
		// Turning a switch off clears its paired field, so a row that is off never keeps old text
		// for submit. Turning a switch on changes nothing.
		mKdsSlipButton1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							et_shares_rise_up.setText("");
						}
					}
				});
		mKdsSlipButton2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							et_shares_down.setText("");
						}
					}
				});
		mKdsSlipButton3
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							et_day_rise.setText("");
						}
					}
				});
		mKdsSlipButton4
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isChecked) {
							et_day_down.setText("");
						}
					}
				});
		// The green and gray resource colours are shared by all six switches.
		int[] mWarningSlipColors = new int[] {
				Res.getColor(R.color.hq_slip_button_green),
				Res.getColor(R.color.hq_slip_button_gray_warning) };
		mKdsSlipButton1.setOnOffBackground(mWarningSlipColors);
		mKdsSlipButton2.setOnOffBackground(mWarningSlipColors);
		mKdsSlipButton3.setOnOffBackground(mWarningSlipColors);
		mKdsSlipButton4.setOnOffBackground(mWarningSlipColors);
		mKdsSlipButton5.setOnOffBackground(mWarningSlipColors);
		mKdsSlipButton6.setOnOffBackground(mWarningSlipColors);

	}

	/**
	 * 如果是修改，则将预警信息回显
	 * */
	private void restoreInputState() {
		// Focus always goes to the rise-up field first so the size capture runs. In edit mode a
		// later requestFocus moves focus to the stored row's field.
		et_shares_rise_up.setFocusable(true);
		et_shares_rise_up.setFocusableInTouchMode(true);
		et_shares_rise_up.requestFocus();
		if (isModified) {
			// serviceId and up choose the row. "8201" with up "1" or "2" fills row 1 or 2 with the
			// formatted price. "8202" fills row 3 or 4 with the price times 100, so a stored 0.05
			// becomes 5 before formatting. "8207" and "8310" only switch on row 5 or 6, and any
			// other serviceId leaves every row off.
			if (serviceId.equals("8201")) {
				if (up.equals("1")) {
					isChecked1 = true;
					et_shares_rise_up.setText(StringUtils.formatDecimal(price));
					mKdsSlipButton1.setChecked(true);
				} else if (up.equals("2")) {
					isChecked2 = true;
					et_shares_down.setText(StringUtils.formatDecimal(price));
					mKdsSlipButton2.setChecked(true);
					et_shares_down.setFocusable(true);
					et_shares_down.setFocusableInTouchMode(true);
					et_shares_down.requestFocus();
				}
			} else if (serviceId.equals("8202")) {
				if (up.equals("1")) {
					isChecked3 = true;
					et_day_rise.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100")));
					mKdsSlipButton3.setChecked(true);
					et_day_rise.setFocusable(true);
					et_day_rise.setFocusableInTouchMode(true);
					et_day_rise.requestFocus();
				} else if (up.equals("2")) {
					isChecked4 = true;
					et_day_down.setText(StringUtils.formatDecimal(StringUtils.multiply(price, "100")));
					et_day_down.setFocusable(true);
					et_day_down.setFocusableInTouchMode(true);
					et_day_down.requestFocus();
					mKdsSlipButton4.setChecked(true);
				}
			} else if (serviceId.equals("8207")) {
				isChecked5 = true;
				mKdsSlipButton5.setChecked(true);
			} else if (serviceId.equals("8310")) {
				isChecked6 = true;
				mKdsSlipButton6.setChecked(true);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must be a GPYJActivity, or the cast throws ClassCastException. It
		// receives mHandler so it can ask this fragment to restore its layout.
		listener = new WarningSettingNetListener(activity);
		mGpyjActivity = (GPYJActivity) activity;
		mGpyjActivity.setHandler(mHandler);
	}

	/**
	 * Message 1 restores the full height and scrolls to the top; any other what value is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lp.height = viewHeight;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);

				break;

			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the header is refreshed each time. The reply arrives in the
		// listener's HQZXProtocol branch.
		int m_id = ViewParams.bundle.getInt("HQ_MARKETID");
		requestStockQuote(stockCode, (short) m_id);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	/** 行情请求 */
	private void requestStockQuote(String stockCode, short marketId) {
		// count is the number of comma-separated codes, so a single code gives 1. The progress
		// dialog shown here is hidden in onSuccess or onShowStatus.
		int count = stockCode.split(",").length;
		showNetReqDialog(mActivity);
		UserStockReq.req(stockCode, count, (byte) 0, -1, 0, marketId + "",
				ULongUtils.getWholeBitMap(Res
						.getIngegerArray(R.array.hq_stocklist_protocol_bitmap)),
				listener);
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

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Places a white done label in the action bar. Its click hides the keyboard, restores the
		// height, validates the input and only then submits.
		getSherlockActivity()
				.getSupportActionBar()
				.setMenuLayout(
						R.layout.kds_mystock_edit_actionbar_right_layout,
						new ActionBarView.OnCompleteMenuLayoutListener() {

							@Override
							public void onCompleted(View menuLayoutView) {
								TextView tv_right_menu = (TextView) menuLayoutView
										.findViewById(R.id.tv_right_text);
								tv_right_menu.setText("完成");
								tv_right_menu
										.setTextColor(Res
												.getColor(R.color.abs__white_color));
								tv_right_menu
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												if (isPushed) {
													hideKdsKeyboard();
													lp.height = viewHeight;
													mScrollView
															.setLayoutParams(lp);
													boolean isValid = checkInputValid();
													if (isValid) {
														// isRepeatClick blocks a second submit while one is
														// pending. It is reset on a server rejection, a failed
														// request or when nothing is sent. After success it stays set,
														// because the screen then closes.
														if (isRepeatClick) {
															PopupManager
																	.showMessage(
																			mActivity,
																			"请求中，请勿连续点击");
														} else {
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

	/** 统计字符串中子字符串出现的次数 **/
	private int countOccurrences(String src, String find, boolean isLast) {
		// src must not be empty; every caller rejects empty text first. The method shows a message
		// and returns -1 when the text starts or ends with '.', or when isLast is true and it
		// starts with '0'. Otherwise it counts non-overlapping matches: "12.5" gives 1 and "1.2.3"
		// gives 2. Price rows pass true and percent rows pass false, so "0.5" fails as a price but
		// passes as a percent.
		int count = 0;
		String firstStr = src.substring(0, 1);
		String lastStr = src.substring(src.length() - 1, src.length());
		if (firstStr.equals(".") || lastStr.equals(".")) {
			PopupManager.showMessage(mActivity, "小数点位置不对");
			return -1;
		} else if (firstStr.equals("0") && isLast) {
			PopupManager.showMessage(mActivity, "首位不能为0");
			return -1;
		}
		while (src.indexOf(find) != -1) {
			count++;
			src = src.substring(src.indexOf(find) + find.length());
		}
		return count;
	}

	/**
	 * 判断输入是否有效 1、如果没有打开开关或者开关打开却没有输入，均显示提示信息 2、目标价填写有误 3、涨跌幅过高
	 **/
	private boolean checkInputValid() {
		// Passes when any switch is on or any existing-alert flag is set. In edit mode this lets
		// every switch be off, which submit turns into a cancel order.
		if (mKdsSlipButton1.isChecked() || mKdsSlipButton2.isChecked()
				|| mKdsSlipButton3.isChecked() || mKdsSlipButton4.isChecked()
				|| mKdsSlipButton5.isChecked() || mKdsSlipButton6.isChecked()
				|| isChecked1 || isChecked2 || isChecked3 || isChecked4
				|| isChecked5 || isChecked6) {
			String emptyInfo = Res
					.getString(R.string.kds_hq_zixuan_yujing_not_null);
			// Only rows whose switch is on are checked, and the first failure shows its message
			// and returns false. A rise target must be strictly above the displayed current price:
			// with a current price of 10.00, 10.00 is rejected and 10.01 passes.
			if (mKdsSlipButton1.isChecked()) {
				String target = et_shares_rise_up.getText().toString();
				if (target.equals("")) {
					PopupManager.showMessage(mActivity, emptyInfo);
					return false;
				}
				int count = countOccurrences(target, ".", true);
				if (count == -1) {
					return false;
				} else if (count > 1) {
					PopupManager.showMessage(mActivity, "小数点多了");
					return false;
				}
				int compareResult = StringUtils.compare(target, tv_current_price
						.getText().toString());
				if (compareResult == -1 || compareResult == 0) {
					PopupManager.showMessage(mActivity, "上涨目标价低于最新价");
					return false;
				}
			}
			// A fall target must be strictly below the current price, so compare results 1 and 0
			// reject it.
			if (mKdsSlipButton2.isChecked()) {
				String target = et_shares_down.getText().toString();
				if (target.equals("")) {
					PopupManager.showMessage(mActivity, emptyInfo);
					return false;
				}
				int count = countOccurrences(target, ".", true);
				if (count == -1) {
					return false;
				} else if (count > 1) {
					PopupManager.showMessage(mActivity, "小数点多了");
					return false;
				}
				int compareResult = StringUtils.compare(target, tv_current_price
						.getText().toString());
				if (compareResult == 1 || compareResult == 0) {
					PopupManager.showMessage(mActivity, "下跌目标价高于最新价");
					return false;
				}
			}
			// Percent rows reject only compare result 1, so 100 passes and 100.5 fails.
			if (mKdsSlipButton3.isChecked()) {
				String target = et_day_rise.getText().toString();
				if (target.equals("")) {
					PopupManager.showMessage(mActivity, emptyInfo);
					return false;
				}
				int count = countOccurrences(target, ".", false);
				if (count == -1) {
					return false;
				} else if (count > 1) {
					PopupManager.showMessage(mActivity, "小数点多了");
					return false;
				}
				int compareResult = StringUtils.compare(target, "100");
				if (compareResult == 1) {
					PopupManager.showMessage(mActivity, "涨幅过高");
					return false;
				}
			}
			if (mKdsSlipButton4.isChecked()) {
				String target = et_day_down.getText().toString();
				if (target.equals("")) {
					PopupManager.showMessage(mActivity, emptyInfo);
					return false;
				}
				int count = countOccurrences(target, ".", false);
				if (count == -1) {
					return false;
				} else if (count > 1) {
					PopupManager.showMessage(mActivity, "小数点多了");
					return false;
				}
				int compareResult = StringUtils.compare(target, "100");
				if (compareResult == 1) {
					PopupManager.showMessage(mActivity, "跌幅过高");
					return false;
				}
			}
			return true;
		} else {
			PopupManager.showMessage(mActivity,
					Res.getString(R.string.kds_hq_zixuan_yujing_msg));
			return false;
		}
	}

	private void submitWarningSettings() {
		// A guest sees a message and nothing is sent. isRepeatClick is reset so the button works
		// again.
		if (KdsUserAccount.isGuest()) {
			PopupManager.showMessage(mActivity, "游客无设置预警权限");
			isRepeatClick = false;
		} else {
			// The push alias from preferences becomes clientId, and the logged-in username becomes
			// unitId.
			String name_ts_alias = SharedPreferenceUtils.getPreference(
					KdsSysConfig.yuJingName, "name_ts_alias", "");
			String unitId = KdsUserAccount.getUsername();
			try {
				JSONObject json1 = new JSONObject();
				JSONObject json2 = new JSONObject();
				JSONObject json3 = new JSONObject();
				JSONObject json4 = new JSONObject();
				JSONObject json5 = new JSONObject();
				JSONObject json6 = new JSONObject();
				// These locals hide the same-named fields, so this.orderId and this.price mean the
				// stored alert. The locals carry over from one row block to the next.
				String orderId = "0", orderType = "1", price = "";
				boolean isSubmit = false, isSubmit1 = false, isSubmit2 = false, isSubmit3 = false, isSubmit4 = false, isSubmit5 = false, isSubmit6 = false;
				// 上涨到
				/*
				 * 	orderId:	String	订单ID 新增为"0"，修改时为原订单ID
					orderType:	String	订单类型 1-用户新增，2-用户修改, 0-用户取消
					serviceId:	String	服务号
					productType:String	产品类型
					marketId:	String	市场代码
					stockCode:	String	证券代码
					stockName:	String	证券名称
					price:		String	用户设置预警值
					up:			String	"1" 上涨, "2" 下跌
				 */
				if (isChecked1) {
					// The row that held the existing alert is always sent under the stored
					// orderId. An empty field sends orderType "0", a cancel; any text sends "2", a
					// modify. Any other row is sent as new only when its switch is on and its text
					// is not blank.
					orderId = this.orderId;
					if (TextUtils.isEmpty(et_shares_rise_up.getText().toString()
							.trim())) {
						orderType = "0";
					} else {
						orderType = "2";
					}
					isSubmit1 = true;
				} else {
					if(mKdsSlipButton1.isChecked() && !TextUtils.isEmpty(et_shares_rise_up.getText()
							.toString().trim())){
						isSubmit1 = true;
					}
				}
				price = et_shares_rise_up.getText().toString();
				if (isSubmit1) {
					isSubmit = true;
					json1.put("orderId", orderId);
					json1.put("orderType", orderType);
					json1.put("serviceId", "8201");
					json1.put("marketId", marketId + "");
					json1.put("productType", productType);
					json1.put("stockCode", stockCode);
					json1.put("stockName", stockName);
					// A cancel in edit mode sends the stored price instead of the empty field
					// text.
					if (isModified && orderType.equals("0")) {
						json1.put("price", this.price);
					} else {
						json1.put("price", price);
					}
					json1.put("up", "1");
				}

				// 下跌到
				if (isChecked2) {
					orderId = this.orderId;
					if (TextUtils.isEmpty(et_shares_down.getText().toString()
							.trim())) {
						orderType = "0";
					} else {
						orderType = "2";
					}
					isSubmit2 = true;
				} else {
					if (mKdsSlipButton2.isChecked() && !TextUtils.isEmpty(et_shares_down.getText()
							.toString().trim())){
						orderId = "0";
						orderType = "1";
						isSubmit2 = true;
					}
				}
				price = et_shares_down.getText().toString();
				if (isSubmit2) {
					isSubmit = true;
					json2.put("orderId", orderId);
					json2.put("orderType", orderType);
					json2.put("serviceId", "8201");
					json2.put("marketId", marketId + "");
					json2.put("productType", productType);
					json2.put("stockCode", stockCode);
					json2.put("stockName", stockName);
					if (isModified && orderType.equals("0")) {
						json2.put("price", this.price);
					} else {
						json2.put("price", price);
					}
					json2.put("up", "2");
				}

				// 上涨超过
				if (isChecked3) {
					orderId = this.orderId;
					if (TextUtils.isEmpty(et_day_rise.getText().toString()
							.trim())) {
						orderType = "0";
					} else {
						orderType = "2";
					}
					isSubmit3 = true;
				} else {
					if (mKdsSlipButton3.isChecked() && !TextUtils.isEmpty(et_day_rise.getText()
							.toString().trim())){
						orderId = "0";
						orderType = "1";
						isSubmit3 = true;
					}
				}
				// Percent rows send a fraction. When orderType is "0" the price is "0"; otherwise
				// non-empty text is divided by 100, so "5" becomes 0.05.
				price = et_day_rise.getText().toString();
				if (orderType.equals("0"))
					price = "0";
				else {
					if (!price.equals("")) {
						price = StringUtils.divide(price,
								"100") + "";
					}
				}
				if (isSubmit3) {
					isSubmit = true;
					json3.put("orderId", orderId);
					json3.put("orderType", orderType);
					json3.put("serviceId", "8202");
					json3.put("marketId", marketId + "");
					json3.put("productType", productType);
					json3.put("stockCode", stockCode);
					json3.put("stockName", stockName);
					if (isModified && orderType.equals("0")) {
						json3.put("price", this.price);
					} else {
						json3.put("price", price);
					}
					json3.put("up", "1");
				}

				// 下跌超过
				if (isChecked4) {
					orderId = this.orderId;
					if (TextUtils.isEmpty(et_day_down.getText().toString()
							.trim())) {
						orderType = "0";
					} else {
						orderType = "2";
					}
					isSubmit4 = true;
				} else {
					if (mKdsSlipButton4.isChecked() && !TextUtils.isEmpty(et_day_down.getText()
							.toString().trim())){
						orderId = "0";
						orderType = "1";
						isSubmit4 = true;
					}
				}
				// Same conversion for the day-fall row, but this text is also trimmed first.
				price = et_day_down.getText().toString().trim();
				if (orderType.equals("0"))
					price = "0";
				else {
					if (!price.equals("")) {
						price = StringUtils.divide(price,
								"100") + "";
					}
				}
				if (isSubmit4) {
					isSubmit = true;
					json4.put("orderId", orderId);
					json4.put("orderType", orderType);
					json4.put("serviceId", "8202");
					json4.put("marketId", marketId + "");
					json4.put("productType", productType);
					json4.put("stockCode", stockCode);
					json4.put("stockName", stockName);
					if (isModified && orderType.equals("0")) {
						json4.put("price", this.price);
					} else {
						json4.put("price", price);
					}
					json4.put("up", "2");
				}

				// 服务号8207
				orderId = "";
				orderType = "";
				if (isChecked5) {
					orderId = this.orderId;
					if (mKdsSlipButton5.isChecked()) {
						orderType = "";
						isSubmit5 = false;
					} else {
						orderType = "0";
						isSubmit5 = true;
					}
				} else {
					if (mKdsSlipButton5.isChecked()) {
						orderId = "0";
						orderType = "1";
						isSubmit5 = true;
					}
				}
				if (isSubmit5) {
					isSubmit = true;
					json5.put("orderId", orderId);
					json5.put("orderType", orderType);
					json5.put("serviceId", "8207");
					json5.put("marketId", marketId + "");
					json5.put("productType", productType);
					json5.put("stockCode", stockCode);
					json5.put("stockName", stockName);
					json5.put("price", "");
					json5.put("up", "");
				}

				// 服务号8310
				orderId = "";
				orderType = "";
				if (isChecked6) {
					orderId = this.orderId;
					if (mKdsSlipButton6.isChecked()) {
						orderType = "";
						isSubmit6 = false;
					} else {
						orderType = "0";
						isSubmit6 = true;
					}
				} else {
					if (mKdsSlipButton6.isChecked()) {
						orderId = "0";
						orderType = "1";
						isSubmit6 = true;
					}
				}
				if (isSubmit6) {
					isSubmit = true;
					json6.put("orderId", orderId);
					json6.put("orderType", orderType);
					json6.put("serviceId", "8310");
					json6.put("marketId", marketId + "");
					json6.put("productType", productType);
					json6.put("stockCode", stockCode);
					json6.put("stockName", stockName);
					json6.put("price", "");
					json6.put("up", "");
				}

				// Objects are added in fixed row order, 1 through 6. When no row is to be sent,
				// isRepeatClick is reset and the method returns without a message.
				JSONArray content = new JSONArray();
				if (isSubmit) {
					if (isSubmit1) {
						content.put(json1);
					}
					if (isSubmit2) {
						content.put(json2);
					}
					if (isSubmit3) {
						content.put(json3);
					}
					if (isSubmit4) {
						content.put(json4);
					}
					if (isSubmit5) {
						content.put(json5);
					}
					if (isSubmit6) {
						content.put(json6);
					}
				} else {
					isRepeatClick = false;
					return;
				}
				// ifLogin and clientType are both sent as "1".
				sendYuJingRequest(content, "1", unitId, name_ts_alias, "1");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The is_kds_push boolean resource picks the endpoint path. The request is tagged
	 * "hq_yujing_set", and the reply goes to the shared listener.
	 */
	private void sendYuJingRequest(JSONArray content, String ifLogin,
			String unitId, String clientId, String clientType) {
		showNetReqDialog(mActivity);
		String path = "";
		if (Res.getBoolean(R.bool.is_kds_push)) {
			path = "/api/msg-service/set_alarm";
		} else {
			path = "/api/alarm/order/";
		}
		HQReq.reqYuJing(path, content, ifLogin, unitId, clientId, clientType,
				listener, "hq_yujing_set");
	}

	/** 反馈结果的listener */
	private class WarningSettingNetListener extends UINetReceiveListener {

		public WarningSettingNetListener(Activity context) {
			super(context);
		}

		/**
		 * Dispatches on the reply's protocol type. Alert replies mark the stock as having an alert
		 * in the local database. Quote replies fill the header.
		 */
		protected void onSuccess(NetMsg netMsg, AProtocol protocol) {
			hideNetReqDialog();
			if (protocol instanceof YJDZProtocol) {
				UserStockSQLMgr.updateStockWarningIdentify(getActivity(), "1",
						stockCode);
				PopupManager.showMessage(mActivity, "预警设置成功");
				tv_stock_name_code.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				},3000);
			} else if (protocol instanceof YuJingSetProtocol) { // 预警设置
				// A resp_count above zero counts as success. The confirm dialog's right button
				// closes the screen one second later through backHomeCallBack. Zero shows a
				// failure message and allows resubmitting.
				if (((YuJingSetProtocol)protocol).resp_count > 0) {
					UserStockSQLMgr.updateStockWarningIdentify(getActivity(), "1",
							stockCode);
					KdsDialog mConfirmDialog = DialogFactory.getKdsDialog(mActivity, Res
							.getString(R.string.kds_hq_add_warning_condition_title),
							Res.getString(R.string.kds_hq_add_warning_condition_confirm_info), null, null);
					mConfirmDialog.show();
					mConfirmDialog.setOnClickRightButtonListener(Res
							.getString(R.string.kds_hq_add_warning_condition_confirm),
							new KdsDialog.OnClickButtonListener() {
								@Override
								public void onClickButton(View v) {
									(new Handler()).postDelayed(new Runnable() {
										@Override
										public void run() {
											backHomeCallBack();
										}
									},1000);
								}
							});
				} else {
					PopupManager.showMessage(mActivity, "服务器设置失败");
					isRepeatClick = false;
				}
			} else if (protocol instanceof HQZXProtocol) {
				kfTmp = new KFloat();
				hqzx = (HQZXProtocol) protocol;
				// Uses the last entry, resp_wCount - 1, which is the only entry for the
				// single-code request sent here. The comparison of the latest price with the
				// previous close, plus one, indexes hqDPZColors, so results -1, 0 and 1 map to
				// entries 0, 1 and 2. A suspended stock always uses entry 1.
				if (hqzx.resp_wCount > 0) {
					temp = hqzx.resp_wCount - 1;
					kfZjcj = new KFloat(hqzx.resp_nZjcj_s[temp]);
					kfZrsp = new KFloat(hqzx.resp_nZrsp_s[temp]);
					int dpz = KFloatUtils.compare(kfZjcj, kfZrsp) + 1;
					int clr = Theme.hqDPZColors[dpz];
					int clr4Status = Theme.hqDPZColors[1];
					int clrTmp;
					//暂停交易
					if (hqzx.resp_bSuspended_s[temp] != 0) {
						clrTmp = clr4Status;
					}else{
						clrTmp = clr;
					}
					// The trimmed name without its first character is what submit sends. The name
					// view still shows the full raw name.
					stockName = hqzx.resp_pszName_s[temp].toString().trim();
					if(!stockName.equals("")){
						stockName = stockName.substring(1);
					}
					tv_stock_name_code.setText(hqzx.resp_pszCode_s[temp]);
					tv_stock_name.setText(hqzx.resp_pszName_s[temp]);
					tv_current_price.setText(kfZjcj.toString());
					tv_current_price.setTextColor(clrTmp);

					// kfTmp is reused through init for each value. A "---" result is shown as
					// "0.00" or "0.00%".
					String strChange = kfTmp.init(hqzx.resp_nZd_s[temp])
							.toString();
					strChange = strChange.equals("---") ? "0.00" : strChange
							+ "";
					tv_zhangdie.setText(strChange);
					tv_zhangdie.setTextColor(clrTmp);
					String strChange_pct = kfTmp.init(hqzx.resp_nZdf_s[temp])
							.toString();
					strChange_pct = strChange_pct.equals("---") ? "0.00%"
							: strChange_pct + "%";
					tv_zdf.setText(strChange_pct);
					tv_zdf.setTextColor(clrTmp);
					// 最低
					KFloat kf_zd = kfTmp.init(hqzx.resp_nZdcj_s[temp]);
					int zd = KFloatUtils.compare(kf_zd, kfZrsp) + 1;
					int clr_zd = Theme.hqDPZColors[zd];
					tv_zuidi.setText(kf_zd.toString());
					tv_zuidi.setTextColor(clrTmp);
					// 最高
					KFloat kf_zg = kfTmp.init(hqzx.resp_nZgcj_s[temp]);
					int zg = KFloatUtils.compare(kf_zg, kfZrsp) + 1;
					int clr_zg = Theme.hqDPZColors[zg];
					tv_zg.setText(kf_zg.toString());
					tv_zg.setTextColor(clrTmp);
				}

			}
		}

		/**
		 * A non-zero result means the request failed: a message is shown and submitting is allowed
		 * again. The dialog is hidden in every case.
		 */
		protected void onShowStatus(int result, NetMsg netMsg) {
			super.onShowStatus(result, netMsg);
			hideNetReqDialog();
			if (result != 0) {
				PopupManager.showMessage(mActivity, "请求失败，请重新设置");
				isRepeatClick = false;
			}
		}
	}

	/**
	 * 点击BaseSherlockFragment中的返回按钮的回调方法
	 */
	@Override
	public void backHomeCallBack() {
		// Restores the layout before finishing the host activity. The back button and the success
		// dialog both reach this method.
		lp.height = viewHeight;
		mScrollView.setLayoutParams(lp);
		mScrollView.smoothScrollTo(0, 0);
		getActivity().finish();
	}
	/**
	 * Reacts only to the keyboard's hide key, which closes the keyboard and restores the full
	 * ScrollView height at the top.
	 */
	public class KdsOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.abs__keyboard_hide) { // 收起键盘
				mActionBar.hideKeyboard();
				lp.height = viewHeight;
				mScrollView.setLayoutParams(lp);
				mScrollView.smoothScrollTo(0, 0);
			}
		}

	}
}
