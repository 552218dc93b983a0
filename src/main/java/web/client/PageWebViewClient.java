package web.client;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.device.util.IoUtils;

public class PageWebViewClient extends WebViewClient {

    public final Activity activity;

    public PageWebViewClient(Activity activity) {
        this.activity = activity;
    }

    /**
     * http and https stay in the WebView; any other scheme (intent:, market:, tel:, ...) is handed to the system.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        IoUtils.openIntentUri(activity, url);
        return true;
    }
}
