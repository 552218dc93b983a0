/*
 * Exposes device details and event tracking to page JavaScript. Each @JavascriptInterface method
 * hands the work to a helper and returns a String or nothing, the plain types the WebView bridge
 * passes across.
 */
package web.client;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import app.device.util.AdIdProvider;
import app.device.util.DeviceIdProvider;
import app.device.util.EnvConfigLoader;
import app.device.util.IoUtils;

/**
 * Registered on the WebView as "jsBridge".
 */
public class JsBridge {

    public final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceIdProvider.getDeviceId(context);
    }

    @JavascriptInterface
    public String getGaid() {
        return AdIdProvider.getGaid(context);
    }

    @JavascriptInterface
    public String getClipboardText() {
        CharSequence text = IoUtils.getClipboardText(context);
        // The bridge passes a String and not a CharSequence. When the clipboard is empty the page
        // receives null.
        return text == null ? null : text.toString();
    }

    /**
     * Tracks the Adjust event whose token enventConfig.json gives the name; an unknown name tracks nothing.
     */
    @JavascriptInterface
    public void trackEvent(String name) {
        // Looks the name up in the loaded env config. In the tests "purchase" gives "pur001", and
        // a name missing from the config gives no token.
        String token = EnvConfigLoader.getValue(name);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        Adjust.trackEvent(new AdjustEvent(token));
    }
}
