/*
 * Single-screen host that loads a page into the custom web view, taking its address from the first
 * line of a bundled asset. The layout stacks the web view, a full-screen splash image, a centred
 * progress bar and a tappable label showing the push registration id. The progress callback hides
 * the splash and the bar at 100 and runs an optional page script. Before loading, a stored user
 * agent and cookie from shared preferences are applied and a JavaScript bridge is exposed. Back
 * first walks web history, then needs a second press within three seconds to exit.
 */
package com.xj.jweb;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.wwg998x69.h5app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import web.client.FileChromeClient;
import web.client.JsBridge;
import web.client.PageWebViewClient;
import app.device.util.LogUtils;

public class MainActivity extends Activity {

  public MWebView webView;
  public PageWebViewClient webClient;
  public ProgressChromeClient chromeClient;
  public ProgressBar progressBar;
  public ImageView splashView;
  public String url;
  /**
   * Run once a load reaches 100 percent; null or empty skips it. Nothing in this class assigns it.
   */
  public String pageScript;
  public RelativeLayout rootLayout;

  /**
   * Set by the first back press when there is no web history, and cleared three seconds later.
   * While it is true, another back press exits.
   */
  public boolean backPressed;
  public Handler handler;

  public final void loadLinkFile() {
    try {
      InputStream is = getResources().getAssets().open("link.txt");
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader reader = new BufferedReader(isr);
      // Only the first line is kept. On failure url stays null and onCreate stops before loading.
      url = reader.readLine();
      reader.close();
    } catch (Exception e) {
      LogUtils.logException(e);
    }
  }

  public final void checkNotificationPermission() {
    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    if (notificationManager == null) {
      return;
    }

    // 检查Android版本
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The check runs only on API 26 and above, and it only logs the result; no permission is
      // requested.
      boolean notificationsEnabled = notificationManager.areNotificationsEnabled();
      if (!notificationsEnabled) {
        LogUtils.logMessage("通知权限被禁用");
      } else {
        LogUtils.logMessage("通知权限被启用");
      }
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded without filtering by request code; the chrome client decides which
    // ones it handles.
    chromeClient.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onBackPressed() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      if (backPressed) {
        super.onBackPressed();
        return;
      }
      backPressed = true;
      Toast.makeText(this, R.string.back_again_exit, Toast.LENGTH_SHORT).show();
      // For example, a press at 0 ms shows the toast, and a second press before 3000 ms exits.
      // After that the flag clears and the toast shows again.
      handler.postDelayed(() -> backPressed = false, 3000);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//点亮

    handler = new Handler(Looper.getMainLooper());

    webView = new MWebView(this);
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    LinearLayout loadingView = new LinearLayout(this);
    ViewGroup.LayoutParams loadingParams = new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The same match-parent params object is reused for the web view and the loading container.
    webView.setLayoutParams(loadingParams);

    progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
    // The height is 10 pixels rather than dp, with 30-pixel side margins.
    RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 10);
    progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    progressParams.leftMargin = 30;
    progressParams.rightMargin = 30;
    progressBar.setLayoutParams(progressParams);
    progressBar.setMax(100);
    progressBar.setVisibility(View.VISIBLE);

    loadingView.setLayoutParams(loadingParams);
    rootLayout = new RelativeLayout(this);
    RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    rootLayout.setLayoutParams(rootParams);

    loadingView.addView(webView, rootParams);

    RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    loadingViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

    // Children draw in the order they are added. The splash, then the progress bar, then the label
    // cover the web view until they are hidden.
    rootLayout.addView(loadingView, loadingViewParams);

    splashView = new ImageView(this);
    splashView.setScaleType(ImageView.ScaleType.FIT_XY);
    // A missing or unreadable splash asset leaves the bitmap null, so the splash view shows no
    // image.
    Bitmap bitmap = null;
    try {
      InputStream is = this.getResources().getAssets().open("splash123456.jpg");
      bitmap = BitmapFactory.decodeStream(is);
      is.close();
    } catch (IOException e) {
      LogUtils.logException(e);
    }

    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    TextView textView = new TextView(this);
    textView.setBackgroundColor(Color.BLACK);
    textView.setPadding(10, 10, 10, 10);
    textView.setText(MTCorePrivatesApi.getRegistrationId(this));
    textView.setLayoutParams(textParams);
    // Tapping copies the registration id as fetched at tap time, which may differ from the text
    // shown when the label was created.
    textView.setOnClickListener(v -> {
      ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
      if (cm != null) {
        cm.setText(MTCorePrivatesApi.getRegistrationId(this));  // 内容写入剪贴板
        Toast.makeText(this, "内容已复制", Toast.LENGTH_SHORT).show();
      }
    });

    splashView.setImageBitmap(bitmap);
    rootLayout.addView(splashView, loadingViewParams);
    rootLayout.addView(progressBar, progressParams);
    rootLayout.addView(textView, textParams);

    setContentView(rootLayout);

    checkNotificationPermission();

    // Both clients are attached before any URL loads, so their callbacks cover the first page.
    webClient = new PageWebViewClient(this);
    webView.setWebViewClient(webClient);

    chromeClient = new ProgressChromeClient(this);
    webView.setWebChromeClient(chromeClient);

    loadLinkFile();

    // Without a URL the activity stops here, and loadPage and the launch intent are skipped.
    if (TextUtils.isEmpty(url)) {
      Toast.makeText(this, "请注入落地页...", Toast.LENGTH_SHORT).show();
      return;
    }
    loadPage();

    handleIntent(getIntent());
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    webView.destroy();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override
  public final void onPause() {
    super.onPause();
    webView.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    webView.onResume();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  public final void loadPage() {

    // Settings are applied first, so the stored agent below replaces the one configureGeneral
    // built.
    webView.setting(this);

    SharedPreferences prefs = getSharedPreferences("data", MODE_PRIVATE);

    // UA
    String ua = prefs.getString("ua", "");
    if (!TextUtils.isEmpty(ua)) {
      String pkgname = this.getPackageName();
      String language = this.getResources().getConfiguration().locale.getLanguage();
      TimeZone timeZone = TimeZone.getDefault();
      String timeZoneDisplay = timeZone.getDisplayName(false, TimeZone.SHORT);
      String countryCode = Locale.getDefault().getCountry();

      Map<String, String> extras = new HashMap<>();
      extras.put("timeZone", timeZoneDisplay);
      extras.put("language", language);
      extras.put("country", countryCode);
      extras.put("packageName", pkgname);
      extras.put("facebookWebapp", this.getPackageName());
      // Every "Linux" in the stored agent gains the map, so "A (Linux; B)" becomes "A
      // (Linux;{...};; B)". This runs only when a non-empty agent was saved.
      webView.getSettings().setUserAgentString(ua.replace("Linux", "Linux;" + extras + ";"));
      LogUtils.logMessage("UserAgentString1: " + ua.replace("Linux", "Linux;" + extras + ";"));
    }

    // Cookie
    String cookie = prefs.getString("Cookie", "");
    if (!TextUtils.isEmpty(cookie)) {
      String host = "";
      // If the URL cannot be parsed, the host stays empty and the cookie is still set with that
      // empty host.
      try {
        URL u = new URL(this.url);
        host = u.getHost();
      } catch (Exception e) {
        e.printStackTrace();
      }
      CookieManager.getInstance().setCookie(host, cookie);
    }

    // The bridge is registered before loadUrl, so the first page can reach it under the name
    // jsBridge.
    webView.addJavascriptInterface(new JsBridge(this), "jsBridge");
    webView.loadUrl(this.url);
  }

  public final void handleIntent(Intent intent) {
    if (intent == null) {
      return;
    }

    try {
      // Only the message_json extra is read, and it is only logged; intents without it are
      // ignored.
      String notificationMessage = intent.getStringExtra("message_json");
      if (notificationMessage == null) {
        return;
      }
      LogUtils.logMessage("notificationMessage:" + notificationMessage.toString());

    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * An inner class, so it can reach the activity's progress bar, splash view and page script
   * directly.
   */
  public class ProgressChromeClient extends FileChromeClient {
    public ProgressChromeClient(Activity activity) {
      super(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      LogUtils.logMessage("progress: " + newProgress);
      progressBar.setProgress(newProgress);
      if (newProgress == 100) {
        // Each callback at 100 runs pageScript again, while the visibility checks simply leave the
        // views hidden.
        this.activity.runOnUiThread(() -> {
          if (!TextUtils.isEmpty(pageScript)) {
            view.evaluateJavascript(pageScript, s -> {
              LogUtils.logMessage("evaluateJavascript: " + s);
            });
          }

          if (progressBar.isShown()) {
            progressBar.setVisibility(View.GONE);
          }

          if (splashView.isShown()){
            splashView.setVisibility(View.GONE);
          }
        });
      }
    }
  }
}
