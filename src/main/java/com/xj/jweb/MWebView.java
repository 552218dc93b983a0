/*
 * WebView subclass whose setting call applies its configuration groups in a fixed order. First
 * come general settings, including JavaScript and an extended user agent. Then come cache and
 * file-access limits, and last the media, encoding and download handling tied to an activity.
 * Download requests are handed to an intent opener rather than fetched by the view.
 */
package com.xj.jweb;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.device.util.IoUtils;

public class MWebView extends WebView {

    public final void configureGeneral() {
        WebSettings settings = getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // Mixed content mode exists only from API 21, hence the version check; older versions keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String pkgname = this.getContext().getPackageName();
        String language = this.getResources().getConfiguration().locale.getLanguage();
        String countryCode = Locale.getDefault().getCountry();
        String timeZoneDisplay = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        String userInfo = settings.getUserAgentString();

        Map<String, String> extras = new HashMap<>();
        extras.put("timeZone", timeZoneDisplay);
        extras.put("language", language);
        extras.put("country", countryCode);
        extras.put("packageName", pkgname);
        extras.put("facebookWebapp", pkgname);
        // The map is appended through HashMap.toString, giving the base agent, a space, then
        // something like {country=US, language=en, ...}. Key order follows the hash map, not the
        // order of insertion.
        userInfo += " ";
        userInfo += extras;

        settings.setUserAgentString(userInfo);
    }

    public final void configureCache() {
        WebSettings settings = getSettings();
        // Every load bypasses the HTTP cache, while DOM storage and the database stay enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDatabaseEnabled(true);
    }

    public final void configureDownloads(Activity activity) {
        WebSettings settings = getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setBlockNetworkLoads(false);
        settings.setBuiltInZoomControls(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // The view downloads nothing itself; each request's URL is passed with the activity to
        // IoUtils.openIntentUri.
        setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            IoUtils.openIntentUri(activity, url);
        });
    }

    public final void configurePlaceholder () {
    }

    /**
     * configureGeneral rebuilds the agent from its current value, so calling setting twice appends
     * the extras twice.
     */
    public void setting(Activity activity) {
        configureGeneral();
        configurePlaceholder();
        configureCache();
        configureDownloads(activity);
    }

    public MWebView(Context context) {
        super(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
