/*
 * Web fragment for the advisor Q&A page: once its view exists it adds a JavaScript bridge bound to
 * its web view and loads the page from the advisor server (type 206).
 */
package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;
import android.view.View;

import com.fennovik.android.phone.R;
import com.fennovik.common.android.base.Res;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import kds.fennovik.commons.android.tougu.TouguJavascripInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

/**
 * “有问”页（投顾问答，底部标签 KDS_YouWen 或功能 KDS_YouWen_YWYD）：投顾服务器（206）上的问答页面，
 * 页面通过 TouguJavascripInterface 调用原生功能（登录、键盘、选图片、会话超时……）。
 */
public class KdsWebKitSherlockFragment extends WebkitSherlockFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TouguJavascripInterface jsInterface = new TouguJavascripInterface(mActivity, getKdsWebView());
		addJavascriptInterface(jsInterface);
		ServerInfo serverInfo = ServerInfoMgr.getInstance().getDefaultServerInfo(206);
		// With no type 206 server configured, no page is loaded here and the bridge gets no URL
		// header.
		if (serverInfo != null) {
			// 页面里切换到的相对地址也在投顾服务器上
			jsInterface.setSwitchUrlHeader(serverInfo.getAddress());
			resetLoadUrl(serverInfo.getAddress() + Res.getString(R.string.tougu_youwen_url_path));
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Set again on every resume rather than once at creation.
		mActionBar.setTitle(Res.getString(R.string.tougu_youwen_title));
	}
}
