/*
 * Maps function events to internal function keys through a fixed table of unique ids, builds a
 * shortcut ItemInfo for mapped events, and opens such items. createItemInfo stores an intent URI
 * string for the mapped key, and openItem parses it back into an Intent. openItem then routes to a
 * web page when the intent has a webUrl or a special domain is set, and to a native screen
 * otherwise. It casts the context to Activity, so it needs an Activity context.
 */
package kds.fennovik.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kdslibs.utils.Res;
import com.fennovik.android.phone.BundleCustomKeyValue;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.KdsAgentMgr;
import com.fennovik.android.phone.KdsUserAccount;
import com.fennovik.android.phone.config.Configs;
import com.fennovik.android.phone.config.KdsSysConfig;
import com.fennovik.android.phone.utils.CommonUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.TgSettingIp;
import com.fennovik.android.phone.utils.YBHelper;
import com.fennovik.commons.utils.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.modemain.android.phone.R;
import com.evsanor.common.model.FunctionEvent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.model.ItemInfo;

/**
 * 将功能事件映射到一般的表示快捷项的ItemInfo.
 * 
 */
public class FunctionShortcutMapper {
	private Context mContext;
	/**
	 * Keys are event unique ids and values are function keys. The constructor fills it and nothing
	 * here changes it afterwards.
	 */
	private Map<String, String> functionMapTables;

	public FunctionShortcutMapper(Context context) {
		functionMapTables = new HashMap<String, String>();

		mContext = context;
		functionMapTables.put("YT_ZiXuan", "KDS_ZiXuan");
		functionMapTables.put("YT_DaPan_ZS", "HQ_Other_More_GNZS");
		functionMapTables.put("YT_BanKuai_PH", "KDS_HangQingHome_BK");
		functionMapTables.put("YT_HuShen_PH", "KDS_HangQingHome_HS");
		functionMapTables.put("YT_YinZheng_ZZ", "KDS_SM_YZZZ");
		functionMapTables.put("YT_WeiTuo_JY", "KDS_SM_WTJY");
		functionMapTables.put("YT_ChiCang_CX", "KDS_SM_CCQuery");
		functionMapTables.put("YT_ZiXun", "KDS_ZiXun");
		functionMapTables.put("YT_XinGu_RiLi", "KDS_XinGuRiLi");
		functionMapTables.put("YT_YiJian_DX", "KDS_YiJianDaXin");
		functionMapTables.put("YT_Global_PH", "KDS_HangQingHome_Global");
		functionMapTables.put("YT_GGT", "KDS_HangQingHome_GGT");
		functionMapTables.put("YT_YuYue_DX", "KDS_ZNDX_PTJY_ZNSZ");
	}

	public boolean isFunctionMapped(FunctionEvent functionEvent) {
		return functionMapTables.get(functionEvent.getUniqueId()) != null;
	}

	public ItemInfo createItemInfo(FunctionEvent functionEvent) {
		String key =  functionMapTables.get(functionEvent.getUniqueId());
		// Unmapped ids give null, so the caller gets null instead of an item; isFunctionMapped
		// checks the same table.
		if (TextUtils.isEmpty(key)) {
			return null;
		} else {
			ItemInfo itemInfo = new ItemInfo();
			itemInfo.enable_flag = "true";
			itemInfo.fun_key = key;
			itemInfo.intent = KActivityMgr.getIntentString(itemInfo.fun_key, null);
			// Traditional Chinese selects the event's Taiwan title; any other language uses the
			// default title.
			itemInfo.title = LanguageUtils.getCurLanguage() == Locale.TRADITIONAL_CHINESE ? functionEvent.getTwTitle() : functionEvent.getTitle();
			itemInfo.svg_content = functionEvent.getIconUrl();

			// Market and goods codes are optional; when one is empty the matching ItemInfo field
			// keeps its default.
			if (!StringUtils.isEmpty(functionEvent.getMarketCode())) {
				itemInfo.marketId = StringUtils.toInt(functionEvent.getMarketCode());
			}

			if (!StringUtils.isEmpty(functionEvent.getGoodsCode())) {
				itemInfo.type = StringUtils.toInt(functionEvent.getGoodsCode());
			}
			return itemInfo;
		}
	}

	public void openItem(ItemInfo itemInfo) {
		try {			
			// A malformed intent string throws URISyntaxException, which is caught below, so only
			// a stack trace is printed and nothing opens.
			Intent i = Intent.parseUri(itemInfo.intent, 0);
			String url = i.getStringExtra("webUrl");
			/* ----start---当手机输入特殊域名后将 网址跳转特殊域名------ */
			if(!StringUtils.isEmpty(TgSettingIp.tgIp)){
				// A non-empty special domain replaces any webUrl, so every item then opens the
				// same group page on that host.
				url = TgSettingIp.tgIp + "/kingdom/group/toMyGroup?linkType=1";

			}
			/* ----end---当手机输入特殊域名后将 网址跳转特殊域名------ */

			if (!StringUtils.isEmpty(url)) {//打开h5页面

				String isNeedLogin = i.getStringExtra("webViewLoginFlag");
				String needTitle = i.getStringExtra("SrcTitleVisibility");
				Logger2.d("快捷-首页顶部","onItemClick functionCode = "+ 
						i.getStringExtra("functionCode")+",url = "+url);
				
				// A relative address such as "a/b.html" becomes Configs.getJiaoYiUrl(context,
				// "/kds519/a/b.html").
				if (!url.contains("http")) {
					url = Configs.getJiaoYiUrl(mContext, "/kds519/" + url);
				}
				
				/* 处理微金融商城第一次的地址 */
				if (url.contains("WxShangChengFirstAction")) {
					String dgIp = KdsSysConfig.getParamsValue("dgPersonalScdlIpAndPort")+"/m/mall/index.html";
				}else if (url.startsWith("http") && url.endsWith("apk")) {
					YBHelper.launchOrDownApp(mContext,Res.getString(R.string.kconfigs_self_service_account_package_namel), url);
				}else if(url.contains("wap/userIndex.do")){ //我的钱袋
					if(!KdsUserAccount.isGuest()){
						String walletUrl ="http://203.0.113.10:8003/wap/userIndex.do?sid="+KdsUserAccount.getMessage();
					}	
				}else {
					// Any other URL opens in the H5 activity with the intent's title-visibility
					// and login flags.
					KActivityMgr.webClickSwitch((Activity) mContext,
							TouguShowH5Activity.class, needTitle, isNeedLogin, url);
				}

			} else {

				// In the native branch, the item's market id and type are written into the intent
				// extras before launch.
				Bundle bundle1 = i.getExtras();
				if (bundle1 != null) {
					bundle1.putInt("HQ_SHICHANG_MARKETID",itemInfo.getMarketId());
					bundle1.putInt("HQ_SHICHANG_TYPE",itemInfo.getType());
					String funckey = bundle1.getString("funkey");
					// For this function key the values become market 0 and type 16, and request
					// data type 11 is added.
					if("HQ_Other_More_GNZS".equalsIgnoreCase(funckey)){ //恒生指数修改marketId 和type.
						bundle1.putInt("HQ_SHICHANG_MARKETID", 0);
						bundle1.putInt("HQ_SHICHANG_TYPE", 16);
						bundle1.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 11);
					}
					i.putExtras(bundle1);
					
					// These two keys are handled here and return early, skipping the analytics
					// event and the shortcut switch below.
					if(!StringUtils.isEmpty(funckey) && "KDS_YouWen_YWYD".equals(funckey)){
						CommonUtils.callYouWenPage((Activity) mContext,"主界面首页");
						return;
					
					}else if(!StringUtils.isEmpty(funckey) && "KDS_IWantOpenAccount".equals(funckey)){
						// If an account-opening web URL is configured, it opens in the H5
						// activity; otherwise the configured package and download URL go to
						// YBHelper.
						if(!TextUtils.isEmpty(com.fennovik.common.android.base.Res.getString(R.string.kconfigs_self_service_account_web_url))){
							KActivityMgr.webClickSwitch((Activity) mContext,TouguShowH5Activity.class,
									"KDS_WebPageWithHead", i.getStringExtra("webViewLoginFlag"),CommonUtils.getLoadOpenAccountWebUrl());
							return;
						}else {
							YBHelper.launchOrDownApp(mContext,Res.getString(R.string.kconfigs_self_service_account_package_namel),
									Res.getString(R.string.kconfigs_self_service_account_download_url));			
							return;
						}
					}
				}
				// Logs an event named after the item's function key, then hands the intent to the
				// shortcut switch; this also runs when the intent has no extras.
				KdsAgentMgr.onEvent(mContext, "mode_homepage_" + itemInfo.fun_key);// 功能项点击
				KActivityMgr.shortcutClickSwitch((Activity) mContext, i);
			
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}
}
