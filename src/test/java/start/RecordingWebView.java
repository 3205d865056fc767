package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow of WebView that keeps every url loaded into it, so a test can read the JavaScript
 * calls ("javascript:fn('...')") that the app makes into an H5 page. Use with
 * {@code @Config(shadows = RecordingWebView.class)}.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    private final List<String> loaded = new ArrayList<String>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        super.loadUrl(url);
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
