/*
 * Builds the personal-center screen: it sets up a pull-to-zoom scroll view, fills its content with
 * config-driven function items plus an optional sign-in/sign-out row, and refreshes the user
 * header and the watchlist and footprint counts whenever it resumes as the current fragment. A
 * broadcast receiver is registered in onViewCreated and unregistered in onDestroy. It shows or
 * hides a red message dot and refreshes unread counts, and it stores the dot state in shared
 * preferences so a recreated view can restore it. For logged-in users onResume requests user info,
 * and the reply is written into TouguUserInfo before the header is updated. Clicks lead to login,
 * profile edit, watchlist, footprint or a sign-out dialog whose confirm path clears account data
 * and re-runs onResume.
 */
package kds.fennovik.wo.android.phone.theme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.config.SysConfigs;
import com.fennovik.android.phone.keyboardelf.UserStockSQLMgr;
import com.fennovik.android.phone.net.UINetReceiveListener;
import com.fennovik.android.phone.netreq.FeedbackReq;
import com.fennovik.android.phone.netreq.WoReq;
import com.fennovik.android.phone.sql.KdsMyfootprintSQLMgr;
import com.fennovik.android.phone.userstock.UserStockTBServer;
import com.fennovik.android.phone.userstock.UserStockTBTimerMgr;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.android.phone.utils.CommonUtils;
import com.fennovik.android.phone.utils.JYStatusUtil;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.TgSettingIp;
import com.fennovik.android.phone.widget.DialogFactory;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.android.base.data.SharedPreferenceUtils;
import com.fennovik.common.android.phone.ISubTabView;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.service.NetMsg;
import com.fennovik.common.protocol.wo.WoPersonalCenterSelectProtocol;
import com.fennovik.common.protocol.wo.WoUserInfoSelectProtocol;
import com.fennovik.commons.util.StringChecker;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.CircleImageView;
import com.fennovik.modeWO.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRendererFactory;

import kds.fennovik.abs.android.pulltozoomview.PullToZoomScrollViewEx;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.wo.android.menu2.FunctionListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心页面
 */
public class TouGuWoSherlockFragment extends BaseSherlockFragment implements View.OnClickListener, LanguageUtils.LanguageChangeListener {
	/**
	 * Title in the header, reset from resources whenever the language changes.
	 */
	protected TextView tv_title;
	private LinearLayout ll_custom_parent;
	/**
	 * Shows the login prompt for guests, otherwise the nickname or the masked phone number.
	 */
	protected TextView tv_login_at_once;
	/**
	 * Container that rebuildConfigItems empties and refills, so views added to it from elsewhere
	 * are lost on each rebuild.
	 */
	protected LinearLayout ll_parent;
	private LinearLayout ll_my_userstock_foot;// 我的自选股+我的足迹
    /**
     * Created by reflection in onViewCreated with a fallback to the base class, so it is set
     * before onResume dereferences it.
     */
    protected FunctionListView mWoMainConfigManager; //我模块其它功能事项管理
	/**
	 * 自选股相关
	 */
	private TextView tv_mystock;
	private LinearLayout ll_myuserstock;
	/**
	 * 我的足迹
	 */
	private TextView tv_myfoot;
	
	private LinearLayout ll_myfootprint;
	
	/**
	 * 用户头像
	 */
	private CircleImageView img_touxiang;
	/**
	 * 下线/登录
	 */
	private TextView tv_sign_out_phone;
	/**
	 * Red dot for pushed messages, visible while the stored message type is "1".
	 */
	private TextView tv_redPoint; // 消息推送图标
	/**
	 * Hidden right after setup in onViewCreated, but it keeps its click handler, which leads to
	 * login or profile edit.
	 */
	private SVGView svg_tg_wo_userinfo;
	
	/**
	 * Web view with JavaScript enabled, handed to the function list in onViewCreated.
	 */
	private WebView wv_onlineService;
	
	private AsyncImageLoader mAsyncImageLoader;
	
	/**
	 * Registered as a listener in onViewCreated and removed in onDestroy; the two calls must stay
	 * paired.
	 */
	private LanguageUtils languageUtils;
	/**
	 * Each action name is the package name plus a fixed suffix, matching the three entries in the
	 * filter built in onViewCreated.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        	// 接收极光推送消息
        	if (intent.getAction().equals(context.getPackageName() + ".action.notification.received")) {
    			// The push payload arrives as a JSON string in the "extras" extra.
    			String msg = intent.getStringExtra("extras");
    			Logger2.d("tag","getStringExtra getStringExtra:"+msg);
    			// Stays "-1" unless the payload has both "webUrl" and "type".
    			String messageType = "-1"; // 消息类型
    			if (!StringUtils.isEmpty(msg)) {
    				try {
    					JSONObject obj = new JSONObject(msg);
    					if (obj.has("webUrl")) {
    						obj.getString("webUrl");
    					}else{
    						// In debug builds a toast reports a payload without "webUrl"; parsing
    						// still goes on.
    						if (Logger2.isDebug()) {
    							KdsToast.showMessage(context, "[消息数据异常]: " + "webUrl" + " 不存在!");
							}
    					}
    					// Example: {"webUrl":"a","type":"3"} gives type "3" and shows the dot,
    					// while {"type":"3"} keeps "-1" and changes nothing.
    					if (obj.has("webUrl")&&obj.has("type")) {
    						messageType = obj.getString("type");// 当前消息类型
    					}
    					if (obj.has("src_TitleVisibility")) {
    						obj.getString("src_TitleVisibility");
    					}
    					Logger2.d("tag","getStringExtra getStringExtra type: "+messageType);
    					
    					// Types "3" and "4" count as unread messages; storing "1" lets
    					// onViewCreated show the dot again after the view is recreated.
    					if(!TextUtils.isEmpty(messageType)&&(messageType.equals("3")||messageType.equals("4"))){
    						SharedPreferenceUtils.setPreference("jPushName", "key_message_type", "1");
    						tv_redPoint.setVisibility(View.VISIBLE);
    					}
    				} catch (JSONException e) {
    					e.printStackTrace();
						if (Logger2.isDebug()) {
							KdsToast.showMessage(context, "[消息数据异常]: " + msg);
						}
    				}
    			}
    		}else if(intent.getAction().equals(context.getPackageName()+".action.notification.REDPOINT_CANCEL")){
    			// Resets the stored type; onClick sends this broadcast itself after opening the
    			// personal H5 page.
    			SharedPreferenceUtils.setPreference("jPushName", "key_message_type", "-1");
    			tv_redPoint.setVisibility(View.GONE);
            }else if(intent.getAction().equals(context.getPackageName()+".action.notification.unread_infos")){
            	// Recomputes the unread counters from the function list's own data.
            	mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager.getUnreadInfos());
            }
        }
    };
	/**
	 * Chooses the target when a logged-in user taps the header: true opens the native edit screen,
	 * false opens the configured H5 personal page.
	 */
	private boolean isEditFalse = true;

	/**
	 * The fragment framework needs a public no-argument constructor to recreate the fragment.
	 */
	@SuppressLint("ValidFragment")
	public TouGuWoSherlockFragment() {}

	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater,
		ViewGroup container, android.os.Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		View rootView = inflater.inflate(R.layout.kds_wo_pull_to_zoom_scroll_view, container, false);
		return rootView;
	};

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs first so the head, zoom and content layouts are attached to the tree before the
		// lookups below search it.
		initZoomScrollView(view);
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		ll_custom_parent = (LinearLayout) view.findViewById(R.id.ll_custom_parent);
		tv_login_at_once = (TextView) view.findViewById(R.id.tv_login_at_once);
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		img_touxiang = (CircleImageView) view.findViewById(R.id.img_touxiang);
		img_touxiang.setImageResource(R.drawable.kds_tg_user);

		tv_redPoint = (TextView) view.findViewById(R.id.tv_redPoint);
		// Restores the red dot from the stored type; any value other than "1" leaves the layout's
		// own visibility.
		String message = SharedPreferenceUtils.getPreference("jPushName", "key_message_type", "-1");
		if ("1".equals(message)) {
			tv_redPoint.setVisibility(View.VISIBLE);
		}

		ll_custom_parent.setOnClickListener(this);

		ll_my_userstock_foot = (LinearLayout) view.findViewById(R.id.ll_my_userstock_foot);
		tv_mystock = (TextView) view.findViewById(R.id.tv_mystock);
		ll_myuserstock = (LinearLayout) view.findViewById(R.id.ll_myuserstock);
		ll_myuserstock.setOnClickListener(this);
		
		tv_myfoot = (TextView) view.findViewById(R.id.tv_myfoot);
		ll_myfootprint = (LinearLayout) view.findViewById(R.id.ll_myfootprint);
		ll_myfootprint.setOnClickListener(this);

		wv_onlineService = (WebView) view.findViewById(R.id.wv_onlineService);
		wv_onlineService.getSettings().setJavaScriptEnabled(true); // 支持js

		svg_tg_wo_userinfo = (SVGView) view.findViewById(R.id.svg_tg_wo_userinfo);
		svg_tg_wo_userinfo.setSVGRenderer(SVGParserRendererFactory.getSVGParserRenderer(mActivity, R.raw.kds_tg_wo_edit_userinfo), "");
		svg_tg_wo_userinfo.setOnClickListener(this);
		svg_tg_wo_userinfo.setVisibility(View.GONE);
		
		// The class name comes from a string resource and needs a public (Context) constructor and
		// a FunctionListView type; any failure, including a failed cast, falls back to the plain
		// FunctionListView.
		try {
			String modeConfigClassName = Res.getString(R.string.Package_WoModeConfigManager);
			Class<?> modeConfigClass = Class.forName(modeConfigClassName);
			Constructor<?> mc = modeConfigClass.getConstructor(new Class[]{Context.class});
			mWoMainConfigManager = (FunctionListView)mc.newInstance(new Object[]{mActivity});
		} catch (Exception e) {
			e.printStackTrace();
			mWoMainConfigManager = new FunctionListView(mActivity);
		}
		mWoMainConfigManager.setOnlineServiceWebView(wv_onlineService);
		
		// Must come after mWoMainConfigManager is set; otherwise the function items would be
		// skipped and only the sign-out row added.
		rebuildConfigItems();
		mAsyncImageLoader = new AsyncImageLoader();
		final IntentFilter filter = new IntentFilter();
		filter.addAction(mActivity.getPackageName() + ".action.notification.received");
		filter.addAction(mActivity.getPackageName() + ".action.notification.REDPOINT_CANCEL");
		filter.addAction(mActivity.getPackageName() + ".action.notification.unread_infos");
		// Registered on the activity rather than the view, so it keeps receiving until onDestroy
		// unregisters it.
		mActivity.registerReceiver(mBroadcastReceiver, filter);
	}

     /**
      * Protected so subclasses can change how the header, zoom and content parts are built.
      */
     protected void initZoomScrollView(View view){
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) view.findViewById(R.id.scroll_view);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.kds_tg_wo_profile_head_view, null, false);
		View zoomView = LayoutInflater.from(mActivity).inflate(R.layout.kds_tg_wo_profile_zoom_view, null, false);
		View contentView = LayoutInflater.from(mActivity).inflate(R.layout.kds_tg_wo_profile_content_view, null,false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
		boolean isSupportPullToZoom = Res.getBoolean(R.bool.configs_isSupportPullToZoom);
		scrollView.setZoomEnabled(isSupportPullToZoom);
		scrollView.setBackgroundColor(Res.getColor(R.color.abs__background_white2));
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int mScreenHeight = localDisplayMetrics.heightPixels;
		int mScreenWidth = localDisplayMetrics.widthPixels;
		// The header height keeps a 14:9 ratio to the screen width, e.g. width 1080 gives 9 × 1080
		// / 14 = 694.28, truncated to 694 pixels.
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int)(9.0F * (mScreenWidth / 14.0F)));
		scrollView.setHeaderLayoutParams(localObject);
    }
	
	@Override
	public void onResumeInit() {
		super.onResumeInit();
		KingDomFragmentActivity current = (KingDomFragmentActivity)getSherlockActivity();
		// Hides the action bar when the activity reports this fragment as its current one.
		if(current.getCurrentFragmentClassName() instanceof TouGuWoSherlockFragment){
			mActionBar.hide();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The unread counter view may be null until the function list has built its items, so the
		// refresh is skipped then.
		if(mWoMainConfigManager.tv_unread_info_counts!=null){
			mWoMainConfigManager.setUnreadCounts(mWoMainConfigManager.getUnreadInfos());
		}
		
		KingDomFragmentActivity current = (KingDomFragmentActivity)getSherlockActivity();
		if(current.getCurrentFragmentClassName() instanceof TouGuWoSherlockFragment){
			// Analytics page start, paired with the page end in onPause.
			KdsAgentMgr.onPageStart("我模块页面");
			
			if (KdsUserAccount.isGuest()) {// 判断账户是否是游客
				// A resource flag decides whether guests see the watchlist and footprint counts.
				boolean isSupportVisitorShowUserData = Res.getBoolean(R.bool.configs_isSupportVisitorShowUserData);
				if(!isSupportVisitorShowUserData){
					ll_my_userstock_foot.setVisibility(View.GONE);
				}else{
					ll_my_userstock_foot.setVisibility(View.VISIBLE);
					// Counts are read from local databases and turned into text by string
					// concatenation.
					tv_mystock.setText("" + UserStockSQLMgr.getUserStockCount(mActivity));
					tv_myfoot.setText("" + KdsMyfootprintSQLMgr.getCount(mActivity));
				}
				tv_login_at_once.setText(Res.getString(R.string.kds_wo_login_at_once));
				if(tv_sign_out_phone != null){
					tv_sign_out_phone.setText(Res.getString(R.string.kds_wo_sign_in_phone));
				}
			} else {// 已登录
				ll_my_userstock_foot.setVisibility(View.VISIBLE);
				String userName = TouguUserInfo.getName();// 用户昵称
				if (!StringUtils.isEmpty(userName)) {// 有用户昵称
					tv_login_at_once.setText(userName);
				}else{
					// Without a nickname the account number is shown masked by CommonUtils.
					tv_login_at_once.setText(CommonUtils.encryptPhoneNum(KdsUserAccount.getUsername()));// 用户号码
				}
				tv_mystock.setText("" + UserStockSQLMgr.getUserStockCount(mActivity));
				tv_myfoot.setText("" + KdsMyfootprintSQLMgr.getCount(mActivity));
				
				if(tv_sign_out_phone != null){
					tv_sign_out_phone.setText(Res.getString(R.string.kds_wo_sign_out_phone));
				}
				// The reply is handled by UserInfoSelectListener, which calls applyUserInfo to
				// refresh the name and avatar.
				requestUserInfo();
			}
			
			JYStatusUtil trading = new JYStatusUtil(mActivity,true);
			// Created in onResume on the main thread, so handleMessage runs there too and can
			// touch views.
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(msg.what==1){
						String userId = KdsUserAccount.getUsername();;
						String fundId=(String)msg.obj;
						// A fund id is needed for the personal-info request; an empty one sends
						// nothing.
						if(!StringUtils.isEmpty(fundId)){
							FeedbackReq.reqPersonalInfoSelect(fundId, SysConfigs.DEVICE_ID, userId, new PersonalInfoSelectListener(mActivity), "personalInfo",true);
						}
					}else if(msg.what==0){
						
					}
				}
			};
			
			// Status 1 passes the fund id to the handler as what=1; any other status sends what=0,
			// which the handler ignores.
			trading.setOnLoginAccountListener(new JYStatusUtil.OnLoginAccountListener() {
				public void onLoginAccount(int status, String fundId) {
					if(status==1){
						Message msg=Message.obtain();
						msg.obj=fundId;
						msg.what=1;
						handler.sendMessage(msg);
					}else{
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
	}
	
	private void requestUserInfo() {
		PersistentCookieStore cookieStore = new PersistentCookieStore(mActivity);
		// The company/user id comes from the persisted "user_id" cookie and is converted to an int
		// by StringChecker.
		int compId = StringChecker.toInt(cookieStore.getValue("user_id"));
		WoReq.req_userInfo_select(compId, new UserInfoSelectListener(mActivity), "user_info_select");
	}
	
	/** 用户信息 返回 */
	private class UserInfoSelectListener extends UINetReceiveListener {

		public UserInfoSelectListener(Activity act) {
			super(act);
		}

		@Override
		protected void onSuccess(NetMsg netMessage, AProtocol resp) {
			super.onSuccess(netMessage, resp);
			WoUserInfoSelectProtocol loginResp = (WoUserInfoSelectProtocol) resp;
			if (loginResp.resp_status == 0 && loginResp.resp_returnCode == 0) {
				TouguUserInfo.setLevel(loginResp.resp_level);// 用户权限等级
				TouguUserInfo.setFundId(loginResp.resp_fundId);// 资金账号
				TouguUserInfo.setUserId(loginResp.resp_userId);// 用户的唯一id
				TouguUserInfo.setMobildId(loginResp.resp_mobileId);
				TouguUserInfo.setAvaRar(loginResp.resp_avatar);
				// The cached name is blanked so a reply without a name does not keep an old
				// nickname; applyUserInfo sets it again when the reply has one.
				TouguUserInfo.setName("");
				applyUserInfo(loginResp);
			}
		}

		@Override
		protected void onShowStatus(int statusCode, NetMsg netMessage) {
			super.onShowStatus(statusCode, netMessage);
		}
	}

	/**
	 * An empty name and the literal text "null" are treated alike: both show the masked phone
	 * number instead.
	 */
	protected void applyUserInfo(WoUserInfoSelectProtocol resp) {
		if (StringUtils.isEmpty(resp.resp_name)||"null".equals(resp.resp_name)) {
			tv_login_at_once.setText(CommonUtils.encryptPhoneNum(KdsUserAccount.getUsername()));
		} else {
			final String name = resp.resp_name;
			TouguUserInfo.setName(name);
			tv_login_at_once.setText(name);
		}
		
		loadAvatar(resp.resp_avatar);
	}
	
	/**
	 * An empty URL shows the default avatar at once; otherwise the image loads asynchronously and
	 * a null result also falls back to the default. clearUserData passes "" to reset it.
	 */
	private void loadAvatar(String url) {
		if(StringUtils.isEmpty(url)) {
			img_touxiang.setImageResource(R.drawable.kds_tg_user);
			
		} else {
			mAsyncImageLoader.loadDrawable(url, new AsyncImageLoader.ImageCallBack() {  
	            public void imageLoaded(Drawable imageDrawable, String imageUrl) {  
		           if (imageDrawable != null) {
		        	   img_touxiang.setImageDrawable(imageDrawable);
		           } else {
		        	   img_touxiang.setImageResource(R.drawable.kds_tg_user);
		           }
	           }  
	       }); 
		}
	}
	
	/**
	 * onSuccess does nothing for responses of other protocol types.
	 */
	private class PersonalInfoSelectListener extends UINetReceiveListener{

		public PersonalInfoSelectListener(Activity act) {
			super(act);
		}
		@Override
		protected void onSuccess(NetMsg netMessage, AProtocol resp) {
			if(resp instanceof WoPersonalCenterSelectProtocol){
				WoPersonalCenterSelectProtocol wpcspResp = (WoPersonalCenterSelectProtocol) resp;
				String clientName = wpcspResp.resp_clientName;
				String branchNo = wpcspResp.resp_branchNo;
				String managerName = wpcspResp.resp_managerName;
				String managerTel = wpcspResp.resp_managerTel;
			}
		}
		@Override
		protected void onShowStatus(int statusCode, NetMsg netMessage) {
			super.onShowStatus(statusCode, netMessage);
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Analytics page end for the page started in onResume.
		KdsAgentMgr.onPageEnd("我模块页面");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that is not registered throws, so the exception is swallowed to
		// let teardown go on.
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {}
		languageUtils.removeLanguageChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_custom_parent) {
			if (KdsUserAccount.isGuest()) {// 判断账户是否是游客
				// Guests tapping the header go to the login activity, named by its class-name
				// string.
				KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
			} else {
				if (isEditFalse) {
					Bundle b = new Bundle();
					b.putString("GO", "KDS_TG_USERINFO_EDIT");
					KActivityMgr.switchWindow((ISubTabView) mActivity, TouGuUserInfoEditActivity.class, b, false);
				} else {
					// Starts from the configured URL, but a non-empty TgSettingIp address replaces
					// it with a fixed path whose {KDS_USERID} and {KDS_MOBILEPHONE} placeholders
					// are passed on unchanged.
					String personalPageUrl = KdsSysConfig.getParamsValue("personalPageUrl");
					if (!StringUtils.isEmpty(TgSettingIp.tgIp)) {
						personalPageUrl = TgSettingIp.tgIp
								+ "/kingdom/user/center/mine/index?userId={KDS_USERID}&mobile={KDS_MOBILEPHONE}";
					} else if(StringUtils.isEmpty(personalPageUrl) &&Logger2.isDebug() ){
						Toast.makeText(mActivity, "中台没有配置该地址！", Toast.LENGTH_LONG).show();
						return;
					}
					Logger2.d("TouGuWoSherlockFragment","switch to url=="+personalPageUrl);
					Intent intent = new Intent();
					intent.putExtra("key_h5url", personalPageUrl);
					intent.setClass(mActivity, TouguShowH5Activity.class);
					mActivity.startActivity(intent);
					// Opening the page counts as reading the messages: this fragment's own
					// receiver then hides the dot and resets the stored type.
					mActivity.sendBroadcast(new Intent(
							mActivity.getPackageName()
									+ ".action.notification.REDPOINT_CANCEL"));
				}
			}
		} else if(v.getId() == R.id.ll_myuserstock) {
            KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_ZiXuan");
			Intent intent = new Intent();
			// The extra tells the watchlist screen which content to show; the target comes from a
			// string resource used as the intent action.
			intent.putExtra("InputContentKey", "KDS_ZiXuan");// 传入自选股
    		intent.setAction(Res.getString(R.string.hqUserStockFragment));
    		KActivityMgr.shortcutClickSwitch(mActivity, intent);
		} else if(v.getId() ==  R.id.ll_myfootprint){
			KdsAgentMgr.onEvent(mActivity, "mode_wo_KDS_MyFoot");
	    	KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.fennovik.android.phone.activity.hq.KdsMyfootprintActivity", null, false);
		} else if (v.getId() == R.id.svg_tg_wo_userinfo) {
			if (KdsUserAccount.isGuest()) {
				KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
			} else {
				Bundle b = new Bundle();
				b.putString("GO", "KDS_TG_USERINFO_EDIT");
				KActivityMgr.switchWindow((ISubTabView) mActivity, TouGuUserInfoEditActivity.class, b, false);
			}
		} else if (v.getId() == R.id.tv_sign_out_phone) {// 下线
			if (KdsUserAccount.isGuest()) {// 判断用户是否是游客(未登录状态)
				KActivityMgr.switchWindow((ISubTabView) mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
			} else {
				// The first button listener is cancel and does nothing; the second confirms the
				// sign-out.
				KdsDialog dlg = DialogFactory.getKdsDialog(mActivity, Res.getString(R.string.kds_tips_title), 
						Res.getString(R.string.kds_sign_out_message),
						new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View view) {
								// 取消时不做处理
							}
					     }, new KdsDialog.OnClickButtonListener() {
							@Override
							public void onClickButton(View view) {
								// 定时上传自选股时先同步再清除
								boolean isTimingUploadUserStock = Res.getBoolean(R.bool.kconfigs_isTimingUploadUserStock);
								if(!isTimingUploadUserStock) {
									clearUserData();
								} else {
									UserStockTBTimerMgr.getInstance(mActivity).startSync(false, new UserStockTBServer.OnTBUpdateListener() {
										@Override
										public void onTBReqHqComplete() {}
										@Override
										public void onTBComplete() {
											// Posted to the UI thread because clearUserData
											// updates views and re-runs onResume.
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {
													clearUserData();
												}
											});
										}
									});
								}
							}
						});
				dlg.show();
			}
		}
	}
	
	/**
	 * Called from onViewCreated and on language change; it rebuilds the items so their texts come
	 * from the current language.
	 */
	public void rebuildConfigItems(){
		if(ll_parent!= null && mWoMainConfigManager != null){
			ll_parent.removeAllViews();
			mWoMainConfigManager.initConfigItem(ll_parent);
		}
		boolean isSupportSignOutPhone = Res.getBoolean(R.bool.configs_isSupportSignOutPhone);
		if(isSupportSignOutPhone){
			// Spacer above the sign-out row; its height is 20 design units scaled by the
			// autolayout library.
			View line = new View(mActivity);
			line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(20)));
			ll_parent.addView(line);
			View item = LayoutInflater.from(mActivity).inflate(R.layout.kds_wo_sign_out_item, null);
			// The field is replaced on every rebuild, so onResume updates the row that is
			// currently shown.
			tv_sign_out_phone = (TextView) item.findViewById(R.id.tv_sign_out_phone);
			tv_sign_out_phone.setOnClickListener(this);
			if (KdsUserAccount.isGuest()) {// 判断用户是否是游客(未登录状态)
				tv_sign_out_phone.setText(Res.getString(R.string.kds_wo_sign_in_phone));
			}else{
				tv_sign_out_phone.setText(Res.getString(R.string.kds_wo_sign_out_phone));
			}
			ll_parent.addView(item);
		}
	} 
	
	@Override
	public void onLanguageChange() {
		// Rebuilds the items before resetting the title so all texts come from the new language.
		rebuildConfigItems();
		tv_title.setText(Res.getString(R.string.kds_wo_personal_center));
	}
	
	/**
	 * 清除用户信息
	 */
	public void clearUserData() {
		KdsUserAccount.setFriendID("");
		KdsUserAccount.setUsername("");
		KdsUserAccount.setSignToken("");
		TouguUserInfo.setLevel("");
		TouguUserInfo.setFundId("");
		TouguUserInfo.setUserId("");
		TouguUserInfo.setMobildId("");
		TouguUserInfo.setAvaRar("");
		TouguUserInfo.setName("");
		loadAvatar("");
		JYStatusUtil.clearPtjyLoginOnNative(mActivity);// 清除账号登陆信息
		JYStatusUtil.clearRzrqLoginOnNative(mActivity);
		onResume();
	}

}
