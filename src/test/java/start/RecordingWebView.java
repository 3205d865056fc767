package start;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of WebView that keeps every url loaded into it, so a test can read the JavaScript
 * calls ("javascript:fn('...')") that the app makes into an H5 page. A bundled trade page (kds519/view)
 * runs as in a WebView (TradePage): it loads a while after it was asked for (a later load in the same
 * view replaces it), then the app's WebViewClient hears that it finished; the app's javascript: calls
 * run in the page loaded at the time. Use with {@code @Config(shadows = RecordingWebView.class)}.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    private final List<String> loaded = new ArrayList<String>();
    @RealObject
    private WebView web;
    private TradePage page;
    private int loads;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        loaded.add(url);
        super.loadUrl(url);
        if (url.startsWith("javascript:")) {
            final TradePage shown = page;
            if (shown != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shown.run(url.substring("javascript:".length()));
                    }
                });
            }
            return;
        }
        final int load = ++loads;
        if (url.contains("/kds519/view/")) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (load == loads) {
                        page = new TradePage(web, url);
                        getWebViewClient().onPageFinished(web, url);
                    }
                }
            }, 100);
        }
    }

    /** The trade page this view shows, once loaded, or null. */
    public TradePage page() {
        return page;
    }

    public static RecordingWebView of(WebView webView) {
        return (RecordingWebView) Shadow.extract(webView);
    }

    public List<String> loadedUrls() {
        return loaded;
    }

    /** The last page (not a javascript: call) loaded, or null. */
    public String lastPage() {
        for (int i = loaded.size() - 1; i >= 0; i--) {
            if (!loaded.get(i).startsWith("javascript:")) {
                return loaded.get(i);
            }
        }
        return null;
    }

    /** The argument text of the last call of the page's function fn, or null if it was never called. */
    public String lastCall(String fn) {
        String prefix = "javascript:" + fn + "(";
        for (int i = loaded.size() - 1; i >= 0; i--) {
            String url = loaded.get(i);
            if (url.startsWith(prefix) && url.endsWith(")")) {
                return url.substring(prefix.length(), url.length() - 1);
            }
        }
        return null;
    }
}
