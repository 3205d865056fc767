/*
 * Loads a bundled HTML asset and runs its scripts in a Rhino scope where this object is the global
 * page, which the browser shim calls back for storage, element lookup, location, navigation,
 * deferred callbacks and HTTP. The constructor reads the file, puts page and kds into the scope,
 * evaluates the shim, then each script in document order, then the body's onload. Deferred work,
 * meaning XHR callbacks and navigation, is posted to the main looper 50 ms ahead, so it runs only
 * when a test idles the looper. Storage is static and is kept until the application instance
 * changes.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A bundled trade page (kds519/view) as its WebView runs it, for RecordingWebView: the page's scripts
 * (config.js, jy.js) run in Rhino with what they use of a browser: localStorage, which the trade pages
 * of one app share; the elements the page names; location; XMLHttpRequest, answered after a while as
 * a network answers; and window.kds, the bridge the app gave the web view before the page loaded.
 */
public final class TradePage {

    /**
     * The getters wrap values in String() so the scripts get JavaScript strings. getElementById
     * caches one object per id, but only for ids that page.names finds. setRequestHeader keeps
     * only the last value given and sends it as the Content-Type. send makes the request at once;
     * onload or onerror fires later.
     */
    private static final String BROWSER = "var window = this;\n"
            + "var localStorage = { getItem: function (k) { var v = page.storageGet(k); return v == null ? null : String(v); },\n"
            + "  setItem: function (k, v) { page.storagePut(k, String(v)); }, removeItem: function (k) { page.storageRemove(k); } };\n"
            + "var elements = {};\n"
            + "var document = { getElementById: function (id) {\n"
            + "  return page.names(id) ? elements[id] || (elements[id] = { id: id, textContent: '', value: '' }) : null; } };\n"
            + "var location = {};\n"
            + "Object.defineProperty(location, 'pathname', { get: function () { return String(page.path()); } });\n"
            + "Object.defineProperty(location, 'href', { get: function () { return String(page.url()); },\n"
            + "  set: function (v) { page.go(String(v)); } });\n"
            + "function XMLHttpRequest() {}\n"
            + "XMLHttpRequest.prototype.open = function (method, url) { this.method = method; this.url = url; };\n"
            + "XMLHttpRequest.prototype.setRequestHeader = function (name, value) { this.type = value; };\n"
            + "XMLHttpRequest.prototype.send = function (body) {\n"
            + "  var xhr = this, reply = page.http(this.method, this.url, this.type || '', body == null ? '' : String(body));\n"
            + "  page.later(function () {\n"
            + "    if (reply == null) { if (xhr.onerror) xhr.onerror(); return; }\n"
            + "    xhr.status = reply[0]; xhr.responseText = String(reply[1]); if (xhr.onload) xhr.onload(); }); };\n";

    /**
     * Holds the application that STORAGE belongs to, so pages in one test share storage and the
     * next test's new application starts it empty.
     */
    private static Object storageOf;
    private static final Map<String, String> STORAGE = new HashMap<String, String>();

    private final WebView web;
    private final String url;
    private final String html;
    /**
     * The scope is shared by the load, run and later callbacks, so globals a script defines stay
     * visible to them.
     */
    private final ScriptableObject scope;

    /** The page at url (an android_asset url) loaded in web: its scripts and its body's onload have run. */
    TradePage(WebView web, String url) {
        this.web = web;
        this.url = url;
        File file = file(url);
        html = read(file);
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            // page must be in scope before BROWSER, whose functions call it.
            ScriptableObject.putProperty(scope, "page", Context.javaToJS(this, scope));
            // This is the interface the app registered on the WebView under "kds". Without one,
            // the scripts see no kds.
            Object kds = shadowOf(web).getJavascriptInterface("kds");
            if (kds != null) {
                ScriptableObject.putProperty(scope, "kds", Context.javaToJS(kds, scope));
            }
            cx.evaluateString(scope, BROWSER, "browser", 1, null);
            // The regex matches only a bare <script> or one whose first attribute is src. With src
            // the inline body is ignored; otherwise the body runs under the page's own path.
            Matcher script = Pattern.compile("(?s)<script(?: src=\"([^\"]+)\")?>(.*?)</script>").matcher(html);
            while (script.find()) {
                File src = script.group(1) == null ? file : new File(file.getParentFile(), script.group(1));
                cx.evaluateString(scope, script.group(1) == null ? script.group(2) : read(src), src.getPath(), 1, null);
            }
        } finally {
            // Every enter() is paired with exit(), because a Rhino Context is bound to the current
            // thread.
            Context.exit();
        }
        Matcher onload = Pattern.compile("<body onload=\"([^\"]*)\"").matcher(html);
        if (onload.find()) {
            // onload goes through run, so its script errors are printed instead of failing the
            // constructor.
            run(onload.group(1));
        }
    }

    /** Runs code in the page, as a javascript: url does; an error is the page's own, written to stderr. */
    public Object run(String code) {
        Context cx = enter();
        try {
            return cx.evaluateString(scope, code, url, 1, null);
        } catch (RhinoException e) {
            // A script error is printed and gives null; it is not thrown to the test.
            System.err.println(url + ": " + e.getMessage());
            return null;
        } finally {
            Context.exit();
        }
    }

    /** The text the page shows in its element id. */
    public String text(String id) {
        // The id is put inside a single-quoted script literal. A missing element or a script error
        // comes back as the text "null".
        return String.valueOf(run("var e = document.getElementById('" + id + "'); e ? String(e.textContent) : null"));
    }

    /** The user fills in the page's form (input name to value) and submits it. */
    public void submit(Map<String, String> inputs) {
        Matcher form = Pattern.compile("<form onsubmit=\"([^\"]*)\"").matcher(html);
        if (!form.find()) {
            throw new AssertionError(url + " has no form");
        }
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> input : inputs.entrySet()) {
            if (!html.contains("<input name=\"" + input.getKey() + "\"")) {
                throw new AssertionError(url + " has no input " + input.getKey());
            }
            // For example, {khbz=123} builds .call({ khbz: { value: '123' }, }), so the onsubmit
            // code reads this.khbz.value. Values are put inside the quotes as given.
            fields.append(input.getKey()).append(": { value: '").append(input.getValue()).append("' }, ");
        }
        run("(function () { " + form.group(1) + " }).call({ " + fields + "})");
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Level -1 makes Rhino interpret scripts rather than compile them to Java classes.
        cx.setOptimizationLevel(-1);
        return cx;
    }

    /** The bundled file behind an android_asset url. */
    static File file(String url) {
        return new File("src/main/assets/" + url.substring("file:///android_asset/".length()).split("\\?")[0]);
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError("not bundled: " + file, e);
        }
    }

    // what the browser objects ask of the page

    public String storageGet(String key) {
        return storage().get(key);
    }

    public void storagePut(String key, String value) {
        storage().put(key, value);
    }

    public void storageRemove(String key) {
        storage().remove(key);
    }

    private static Map<String, String> storage() {
        // The check compares references: any new application instance clears the map.
        if (storageOf != RuntimeEnvironment.getApplication()) {
            storageOf = RuntimeEnvironment.getApplication();
            STORAGE.clear();
        }
        return STORAGE;
    }

    public boolean names(String id) {
        // This is a plain text search, so only double-quoted id="..." attributes count.
        return html.contains("id=\"" + id + "\"");
    }

    public String url() {
        return url;
    }

    public String path() {
        return URI.create(url).getPath();
    }

    /** The page goes to href (relative to it): the web view loads it. */
    public void go(final String href) {
        final String next = URI.create(url).resolve(href).toString().replaceFirst("^file:/+", "file:///");
        // The load is posted, not run at once, so the script that set href finishes first.
        later(new Runnable() {
            @Override
            public void run() {
                web.loadUrl(next);
            }
        });
    }

    public void later(final Function fn) {
        later(new Runnable() {
            @Override
            public void run() {
                Context cx = enter();
                try {
                    // The callback runs on the looper in a fresh Context, with the page scope as
                    // both scope and this.
                    fn.call(cx, scope, scope, new Object[0]);
                } catch (RhinoException e) {
                    System.err.println(url + ": " + e.getMessage());
                } finally {
                    Context.exit();
                }
            }
        });
    }

    private static void later(Runnable task) {
        // The task runs only once the main looper has idled at least 50 ms past posting.
        new Handler(Looper.getMainLooper()).postDelayed(task, 50);
    }

    /** A request to the server: its status and text, or null when it gives no answer. */
    public Object[] http(String method, String address, String type, String body) {
        try {
            HttpURLConnection request = (HttpURLConnection) new URL(address).openConnection();
            request.setRequestMethod(method);
            if (!type.isEmpty()) {
                request.setRequestProperty("Content-Type", type);
            }
            if (method.equals("POST")) {
                request.setDoOutput(true);
                OutputStream out = request.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = request.getResponseCode();
            // For 400 and above the body comes from the error stream, which may be null; then the
            // text is empty.
            InputStream in = status < 400 ? request.getInputStream() : request.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return new Object[] { status, text.toString("UTF-8") };
        } catch (IOException e) {
            // A failed connection gives null, which the shim turns into onerror.
            return null;
        }
    }
}
