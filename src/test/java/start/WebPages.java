package start;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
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

    /** The WebView finishes loading the page it was given, as a real one would. */
    public static void pageFinished(WebView web) {
        shadowOf(web).getWebViewClient().onPageFinished(web, RecordingWebView.of(web).lastPage());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The business trade login screen (opened by a business item) finishes loading its page; the app
     * opens the function there (jumpToView) and the page, holding no login, opens the login page on
     * top of itself: that page.
     */
    public static WebView businessLoginPage(Activity login) {
        WebView loading = showing(login, "ptjy/login/ptjy_login.html");
        pageFinished(loading);
        tradePageRuns(loading);
        WebView page = showing(login, "ptjy/login/ptjy_login.html");
        assertNotSame("no login page on top", loading, page);
        return page;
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
    private static String withScripts(String url) throws IOException {
        File page = new File("src/main/assets/" + url.substring("file:///android_asset/".length()).split("\\?")[0]);
        assertTrue("not bundled: " + url, page.isFile());
        String text = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
        Matcher script = Pattern.compile("<script src=\"([^\"]+)\"").matcher(text);
        while (script.find()) {
            File file = new File(page.getParentFile(), script.group(1));
            assertTrue("the page's script is not bundled: " + file, file.isFile());
            text += new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return text;
    }

    /**
     * What the F10 script (f10.js) of the bundled page at this android_asset url shows for info, the
     * JSON text that the app handed it (a call's argument, quoted): for each part the page names,
     * the rows of the table that the server answers (none, shown as 暂无数据, when it answers no table).
     */
    public static Map<String, JsonArray> f10Tables(String url, String info) throws Exception {
        File page = new File("src/main/assets/" + url.substring("file:///android_asset/".length()));
        String text = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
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

    // The trade pages (kds519/view) share one localStorage, fresh for each app (each test), and a
    // script jy.js; below is what the script does.
    private static Object storageOf;
    private static final Map<String, String> STORAGE = new HashMap<String, String>();
    private static final Map<WebView, Integer> RUN = new WeakHashMap<WebView, Integer>();

    private static Map<String, String> storage() {
        if (storageOf != RuntimeEnvironment.getApplication()) {
            storageOf = RuntimeEnvironment.getApplication();
            STORAGE.clear();
        }
        return STORAGE;
    }

    private static String jyType(WebView page) {
        return RecordingWebView.of(page).lastPage().contains("/rzrq/") ? "rzrq" : "ptjy";
    }

    /**
     * The trade page runs the calls that the app made into it since the last time: it keeps the trade
     * address (setApiUrl), drops its login (ClearLoginInfo), answers the login it holds through
     * window.kds (getLoginAccount, getLoginAccountAndPassword) and, holding none, opens the login page
     * for a function the app opens (jumpToView).
     */
    public static void tradePageRuns(WebView page) {
        List<String> loaded = RecordingWebView.of(page).loadedUrls();
        JavascriptInterface kds = (JavascriptInterface) shadowOf(page).getJavascriptInterface("kds");
        for (int i = RUN.containsKey(page) ? RUN.get(page) : 0; i < loaded.size(); i++) {
            RUN.put(page, i + 1);
            Matcher call = Pattern.compile("javascript:(\\w+)\\('?(.*?)'?\\)").matcher(loaded.get(i));
            if (!call.matches()) {
                continue;
            }
            String fn = call.group(1);
            String type = call.group(2).isEmpty() || fn.equals("jumpToView") ? jyType(page) : call.group(2).toLowerCase();
            String login = storage().get("login_" + type);
            JsonObject held = login == null ? null : JsonParser.parseString(login).getAsJsonObject();
            int status = Arrays.asList("ptjy", "rzrq", "ggqq").indexOf(type) * 10 + (held == null ? 0 : 1);
            if (fn.equals("setApiUrl")) {
                storage().put("apiUrl", call.group(2));
            } else if (fn.equals("ClearLoginInfo")) {
                storage().remove("login_" + jyType(page));
            } else if (fn.equals("getLoginAccount")) {
                kds.onLoginAccount(status, held == null ? "" : held.get("account").getAsString());
            } else if (fn.equals("getLoginAccountAndPassword")) {
                kds.onLoginAccountAndPassword(status, held == null ? "" : held.get("account").getAsString(),
                        held == null ? "" : held.get("password").getAsString());
            } else if (fn.equals("jumpToView") && held == null) {
                kds.switchWebView(type + "/login/" + type + "_login.html", 1, 1);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The user logs in on the trade login page: the page posts fund account and trade password to the
     * trade server it finds (jyTradeUrl: the address kept, else the package's setting, when the page
     * loads it and reads it there); when the stand-in accepts them, the page keeps the login and goes
     * to the trade home. Returns the message the page shows instead, or null.
     */
    public static String tradeLogIn(WebView page, String account, String password) throws Exception {
        String scripts = withScripts(RecordingWebView.of(page).lastPage());
        Matcher setting = Pattern.compile("JY_CONFIG = \\{ apiUrl: '([^']*)'").matcher(scripts);
        String kept = storage().get("apiUrl");
        if (kept == null) {
            kept = setting.find() && scripts.matches("(?s).*function jyTradeUrl\\(\\) \\{[^}]*\\|\\| JY_CONFIG\\.apiUrl.*")
                    ? setting.group(1) : "{\"index\":\"0\",\"urllist\":[]}";
        }
        JsonObject servers = JsonParser.parseString(kept).getAsJsonObject();
        JsonArray list = servers.getAsJsonArray("urllist");
        int index = servers.get("index").getAsInt();
        String url = servers.has("testurl") && !servers.get("testurl").getAsString().isEmpty()
                ? servers.get("testurl").getAsString() : index < list.size() ? list.get(index).getAsString() : "";
        JsonObject body = new JsonObject(), reply;
        body.addProperty("khbzlx", "Z");
        body.addProperty("khbz", account);
        body.addProperty("jymm", password);
        try {
            HttpURLConnection post = (HttpURLConnection) new URL(url + "ptjy/ptyw/login").openConnection();
            post.setDoOutput(true);
            post.setRequestProperty("Content-Type", "application/json");
            OutputStream out = post.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            reply = JsonParser.parseReader(new InputStreamReader(post.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            return "网络错误";  // a relative address (no server found) or no answer
        }
        if (!"MP1B000000".equals(reply.get("RET_CODE").getAsString())) {
            return reply.get("REQ_MSG").getAsString();
        }
        JsonObject login = new JsonObject();
        login.addProperty("account", account);
        login.addProperty("password", password);
        String type = jyType(page);
        storage().put("login_" + type, login.toString());
        ((JavascriptInterface) shadowOf(page).getJavascriptInterface("kds")).switchWebView(type + "/home/" + type + "_header.html", 1, -100);
        ShadowLooper.idleMainLooper();
        return null;
    }
}
