package start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * For tests of the app's H5 pages (with {@code @Config(shadows = RecordingWebView.class)}): the web
 * view showing a page, the page's functions the app calls, and the bundled page and scripts behind
 * an android_asset url.
 */
public final class WebPages {

    private WebPages() {
    }

    /** The web view under activity whose last page ends with path, or null. */
    public static WebView showing(Activity activity, String path) {
        for (WebView web : webViews(activity.getWindow().getDecorView(), new ArrayList<WebView>())) {
            String page = RecordingWebView.of(web).lastPage();
            if (page != null && page.endsWith(path)) {
                return web;
            }
        }
        return null;
    }

    /** What a trade page does: kds.setTradeUrl(url). Returns the default trade server's url after it. */
    public static String setTradeUrl(WebView web, String url) throws Exception {
        Object kds = RecordingWebView.of(web).getJavascriptInterface("kds");
        Method setTradeUrl = kds.getClass().getMethod("setTradeUrl", String.class);
        setTradeUrl.setAccessible(true);
        setTradeUrl.invoke(kds, url);
        return ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl();
    }

    private static List<WebView> webViews(View root, List<WebView> found) {
        if (root instanceof WebView) {
            found.add((WebView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                webViews(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    /** A while goes by: the trade pages load, run what the app asks of them and hear from the server. */
    public static void settle() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** The trade login screen, once its page has loaded and the app has opened the function there: its page. */
    public static WebView loginPage(Activity login) {
        settle();
        return showing(login, "ptjy/login/ptjy_login.html");
    }

    public static Callable<Boolean> called(final WebView web, final String fn) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RecordingWebView.of(web).lastCall(fn) != null;
            }
        };
    }

    /** The bundled page of this android_asset url exists and it, or a script it loads, defines fn. */
    public static void assertPageDefines(String url, String fn) throws Exception {
        assertTrue(url + " defines no " + fn, withScripts(url).contains("function " + fn + "("));
    }

    /** The bundled page of this android_asset url and the scripts it loads. */
    private static String withScripts(String url) {
        File page = TradePage.file(url);
        String text = TradePage.read(page);
        Matcher script = Pattern.compile("<script src=\"([^\"]+)\"").matcher(text);
        while (script.find()) {
            text += TradePage.read(new File(page.getParentFile(), script.group(1)));
        }
        return text;
    }

    /**
     * What the F10 script (f10.js) of the bundled page at this android_asset url shows for info, the
     * JSON text that the app handed it (a call's argument, quoted): for each part the page names,
     * the rows of the table that the server answers (none, shown as 暂无数据, when it answers no table).
     */
    public static Map<String, JsonArray> f10Tables(String url, String info) throws Exception {
        String text = TradePage.read(TradePage.file(url));
        Matcher parts = Pattern.compile("data-parts=\"([^\"]*)\"").matcher(text);
        assertTrue(url + " names no parts", parts.find());
        // the argument is the JSON in single quotes, or a JSON string of it
        JsonObject stock = JsonParser.parseString(info.startsWith("\"") ? JsonParser.parseString(info).getAsString()
                : info.substring(1, info.length() - 1)).getAsJsonObject();
        Map<String, JsonArray> tables = new LinkedHashMap<String, JsonArray>();
        for (String part : parts.group(1).split(" ")) {
            HttpURLConnection get = (HttpURLConnection) new URL(stock.get("url").getAsString() + "/api/f10/" + part
                    + "?code=" + URLEncoder.encode(stock.get("code").getAsString(), "UTF-8")
                    + "&market=" + URLEncoder.encode(stock.get("market").getAsString(), "UTF-8")).openConnection();
            tables.put(part, get.getResponseCode() != 200 ? new JsonArray() : JsonParser.parseReader(
                    new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("rows"));
        }
        return tables;
    }

    /** Asserts that each table has rows (the page shows no 暂无数据). */
    public static void assertAllRows(String page, Map<String, JsonArray> tables) {
        for (Map.Entry<String, JsonArray> table : tables.entrySet()) {
            assertTrue(page + ": no rows for " + table.getKey(), table.getValue().size() > 0);
        }
    }

    /**
     * The user logs in on the trade login page: fills in fund account and trade password, taps 登录 and
     * waits. Returns the message that the page then shows ("" when none).
     */
    public static String tradeLogIn(WebView web, String account, String password) {
        TradePage page = RecordingWebView.of(web).page();
        Map<String, String> inputs = new LinkedHashMap<String, String>();
        inputs.put("khbz", account);
        inputs.put("jymm", password);
        page.submit(inputs);
        settle();
        return page.text("msg");
    }
}
