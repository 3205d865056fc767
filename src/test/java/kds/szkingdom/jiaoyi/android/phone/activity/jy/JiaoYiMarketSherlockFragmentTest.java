package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.evsanor.common.model.FunctionEvent;
import com.evsanor.common.util.FunctionEventUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import kds.szkingdom.modemain.android.phone.UserMainActivity;
import start.MainScreen;
import start.RecordingWebView;
import start.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class JiaoYiMarketSherlockFragmentTest {

	@BeforeClass
	public static void servers() {
		StandInServers.start();
	}

	@Test
	public void fundShopOpensWithItsServersAndItsBankTransferGoesThroughTheTradeLogin() throws Exception {
		UserMainActivity main = MainScreen.start();
		// a 理财商城 shortcut (home grid, Me menu) sends this event
		FunctionEvent event = new FunctionEvent();
		event.setUniqueId("YT_LiCai_SC");
		FunctionEventUtil.getInstance().dispatchEvent(event);
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(JiaoYiMarketSherlockFragmentActivity.class.getName(), open.getComponent().getClassName());

		JiaoYiMarketSherlockFragmentActivity shop = Robolectric.buildActivity(JiaoYiMarketSherlockFragmentActivity.class, open)
				.setup().get();
		ShadowLooper.idleMainLooper();
		WebView web = ((JiaoYiMarketSherlockFragment) shop.getCurrentFragmentClassName()).getKdsWebView();
		String page = RecordingWebView.of(web).lastPage();
		assertEquals("file:///android_asset/fundStore/view/home/home.html", page);
		shop.getAssets().open("fundStore/view/home/home.html").close();
		shadowOf(web).getWebViewClient().onPageFinished(web, page);
		assertEquals("'{\"index\":\"0\",\"urllist\":[\"http://127.0.0.1:18080/api/trade/\"],\"testurl\":\"\"}'",
				RecordingWebView.of(web).lastCall("setShopApiUrl"));

		// the page's 银证转账 button
		Object kds = shadowOf(web).getJavascriptInterface("kds");
		Method goJYyzzz = kds.getClass().getMethod("goJYyzzz");
		goJYyzzz.invoke(kds);
		Intent login = shadowOf(shop).getNextStartedActivity();
		assertEquals(JiaoYiLoginSherlockFragmentActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("KDS_SM_YZZZ", login.getStringExtra("InputContentKey"));
		assertEquals("ptjy/login/ptjy_login.html", login.getStringExtra("JYUrl"));
	}
}
