/*
 * Starts MainActivity through a full create-to-resume cycle and tests what the user sees. The
 * tests cover the config loaded at app start, and the landing page loaded with the jsBridge
 * interface, a user agent carrying the package name and no mixed content. They also cover a splash
 * that stays until progress reaches 100 and a second back press that exits. Last, a label shows
 * the push registration id, copies it to the clipboard and keeps the same id after the app is
 * created again.
 */
package com.xj.jweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.wwg998x69.h5app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.device.util.EnvConfigLoader;
import web.client.JsBridge;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call builds a new activity, which lets the last test start one twice.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void appStartLoadsConfigAndLandingPageWithBridge() {
        // The application's onCreate runs before each test, so the config is already loaded before
        // any activity exists.
        assertEquals("reg001", EnvConfigLoader.getValue("register"));

        MainActivity activity = start();
        ShadowWebView webView = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1:8080/index.html", webView.getLastLoadedUrl());
        assertTrue(webView.getJavascriptInterface("jsBridge") instanceof JsBridge);
        String userAgent = activity.webView.getSettings().getUserAgentString();
        assertTrue(userAgent, userAgent.contains("packageName=com.wwg998x69.h5app"));
        // MIXED_CONTENT_NEVER_ALLOW blocks http subresources on https pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());
        assertTrue(activity.splashView.isShown());
    }

    @Test
    public void fullProgressHidesSplashAndBar() {
        MainActivity activity = start();
        activity.chromeClient.onProgressChanged(activity.webView, 50);
        assertEquals(50, activity.progressBar.getProgress());
        // At 50 the bar shows progress and the splash stays; only 100 hides the two of them.
        assertTrue(activity.splashView.isShown());

        activity.chromeClient.onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(View.GONE, activity.splashView.getVisibility());
    }

    @Test
    public void backTwiceExits() {
        MainActivity activity = start();
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_again_exit), ShadowToast.getTextOfLatestToast());
        // The first press shows only the toast; the activity keeps running.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second press right after the first finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelShowsAndCopiesTheSameRegistrationIdAcrossStarts() {
        Context app = RuntimeEnvironment.getApplication();
        // The label is found by its index among rootLayout's children, so changing the layout
        // order breaks this lookup.
        TextView label = (TextView) start().rootLayout.getChildAt(3);
        String id = label.getText().toString();
        assertFalse(id.isEmpty());
        // The label shows the id that the push SDK keeps in preferences.
        assertEquals(id, MTCorePrivatesApi.getRegistrationId(app));

        label.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getText().toString());
        // The toast text is a literal here and not a string resource.
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());

        ((MApp) app).onCreate();
        // init makes a new id only while the stored one is empty, so after onCreate runs again a
        // new activity shows the same id.
        assertEquals(id, ((TextView) start().rootLayout.getChildAt(3)).getText().toString());
    }
}
