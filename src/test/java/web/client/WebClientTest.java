/*
 * Drives the clients that MainActivity installs on its WebView, through Robolectric shadows. The
 * tests cover URL routing to other apps, downloads, the file chooser round trip from picker or
 * camera back to the page callback, the device id the bridge returns, and Adjust tracking through
 * the bridge. A new activity is built before each test. Static state such as
 * DeviceIdProvider.deviceId and Adjust's default instance survives between tests, so the tests
 * that depend on it reset it themselves.
 */
package web.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.xj.jweb.MApp;
import com.xj.jweb.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.device.util.DeviceIdProvider;

@RunWith(RobolectricTestRunner.class)
public class WebClientTest {

    private MainActivity activity;
    private ShadowWebView webView;

    @Before
    public void start() {
        // A new activity per test keeps started intents and stored callbacks from one test out of
        // the next.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = shadowOf(activity.webView);
    }

    @Test
    public void otherSchemesAndDownloadsGoToTheSystem() {
        WebViewClient client = webView.getWebViewClient();
        ShadowActivity shadowActivity = shadowOf(activity);
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://127.0.0.1/next"));
        // Returning false keeps the https URL in the WebView, so no activity is started.
        assertNull(shadowActivity.getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "market://details?id=x"));
        // A market: URL is handed to the system as an intent whose data is the URL itself.
        assertEquals(Uri.parse("market://details?id=x"), shadowActivity.getNextStartedActivity().getData());

        assertTrue(client.shouldOverrideUrlLoading(activity.webView,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scan;component=com.example/.A;end"));
        // The intent: URI names both a package and a component. The started intent keeps the
        // package, has no component and gains the BROWSABLE category.
        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals("com.example.scan", started.getPackage());
        assertNull(started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The WebView did not navigate, so the last loaded URL is still the landing page.
        assertEquals("http://127.0.0.1:8080/index.html", webView.getLastLoadedUrl());

        // The arguments are user agent, content disposition, MIME type and length. Only the URL
        // matters, and it is opened as the data of a started activity.
        webView.getDownloadListener().onDownloadStart("http://127.0.0.1/a.apk", "", "", "", 1);
        assertEquals(Uri.parse("http://127.0.0.1/a.apk"), shadowActivity.getNextStartedActivity().getData());
    }

    @Test
    public void fileChooserResultReachesThePage() {
        List<Uri[]> results = new ArrayList<>();
        WebChromeClient chrome = webView.getWebChromeClient();
        ShadowActivity shadowActivity = shadowOf(activity);

        // results::add records every delivery in order, null included, so indexes 0, 1 and 2 match
        // the three rounds below.
        chrome.onShowFileChooser(activity.webView, results::add, params(false));
        ShadowActivity.IntentForResult picker = shadowActivity.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Uri picked = Uri.parse("content://media/1");
        // receiveResult sends the result back through the activity with the same request code,
        // which reaches handleActivityResult; the data Uri is delivered as a one-element array.
        shadowActivity.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, results.get(0));

        chrome.onShowFileChooser(activity.webView, results::add, params(false));
        shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancel with no data delivers null and not an empty array.
        assertNull(results.get(1));

        chrome.onShowFileChooser(activity.webView, results::add, params(true));
        Intent camera = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture file is exposed through the app's FileProvider, whose authority is the
        // package name plus ".fileprovider".
        assertEquals("com.wwg998x69.h5app.fileprovider", output.getAuthority());
        // The camera returns no data, so the Uri it was told to write to is the Uri delivered.
        shadowActivity.receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{output}, results.get(2));
    }

    @Test
    public void bridgeGivesAStableDeviceId() {
        JsBridge bridge = (JsBridge) webView.getJavascriptInterface("jsBridge");
        // Clearing the cache makes the first call do a full lookup. The second call is served from
        // memory, and the third, after another clear, must give the same id from storage.
        DeviceIdProvider.deviceId = null;
        String id = bridge.getDeviceId();
        assertFalse(id.isEmpty());
        assertEquals(id, bridge.getDeviceId());
        DeviceIdProvider.deviceId = null;
        assertEquals(id, bridge.getDeviceId());
    }

    @Test
    public void bridgeTracksConfiguredEventsOnly() {
        List<AdjustEvent> tracked = new ArrayList<>();
        // A proxy IActivityHandler that records the event passed to trackEvent and returns null
        // for every call.
        IActivityHandler recorder = (IActivityHandler) Proxy.newProxyInstance(
                IActivityHandler.class.getClassLoader(), new Class<?>[]{IActivityHandler.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("trackEvent")) {
                        tracked.add((AdjustEvent) args[0]);
                    }
                    return null;
                });
        // Android grants INTERNET, which the manifest asks for, at install; Adjust starts only with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.INTERNET);
        // Teardown drops the default instance's current handler, so the next Adjust start asks the
        // factory for one and gets the recorder.
        Adjust.getDefaultInstance().teardown();
        AdjustFactory.setActivityHandler(recorder);
        try {
            ((MApp) RuntimeEnvironment.getApplication()).onCreate();
            JsBridge bridge = (JsBridge) webView.getJavascriptInterface("jsBridge");
            bridge.trackEvent("purchase");
            // "unknown" has no token in the config, so only the "purchase" event reaches the
            // recorder.
            bridge.trackEvent("unknown");
        } finally {
            // Reset in finally so the recorder never leaks into other tests, even when a call
            // above throws.
            Adjust.getDefaultInstance().teardown();
            AdjustFactory.setActivityHandler(null);
        }
        assertEquals(1, tracked.size());
        assertEquals("pur001", tracked.get(0).getEventToken());
    }

    /**
     * Fixed chooser parameters. capture picks the camera branch, and createIntent gives the image
     * GET_CONTENT intent that the picker test expects.
     */
    private static WebChromeClient.FileChooserParams params(boolean capture) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return capture; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
    }
}
