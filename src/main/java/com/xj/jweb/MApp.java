/*
 * Application entry point that stores itself as a static singleton and reads the Adjust app key
 * from the first line of a bundled asset. Only when that key is non-empty does it start Adjust in
 * production mode, load the environment config, configure and start the push SDK, and log the
 * advertising id.
 */
package com.xj.jweb;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.brinomex.privates.core.api.MTCorePrivatesApi;
import com.brinomex.privates.push.api.MTPushPrivatesApi;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.device.util.AdIdProvider;
import app.device.util.EnvConfigLoader;
import app.device.util.LogUtils;

public class MApp extends Application {

  public static MApp instance;

  public static String appKey;

  public static MApp getInstance() {
    return instance;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;

    appKey = readAppKey();
    // An empty or unreadable key shows a toast and returns early, so none of the SDKs below are
    // started.
    if (TextUtils.isEmpty(appKey)) {
      Toast.makeText(instance, "没有appKey", Toast.LENGTH_SHORT).show();
      return;
    }

    AdjustConfig config = new AdjustConfig(this, appKey, "production");
    Adjust.initSdk(config);

    EnvConfigLoader.loadConfig(this);
    MTCorePrivatesApi.configAppKey(this, "YOUR_BRINOMEX_APP_KEY");
    MTPushPrivatesApi.init(this);

    LogUtils.logMessage("gaid: " + AdIdProvider.getGaid(this));
  }

  public final String readAppKey() {
    String appkey = null;
    try {
      InputStream is = getResources().getAssets().open("AdjustAppKey.txt");
      InputStreamReader isr = new InputStreamReader(is);
      BufferedReader reader = new BufferedReader(isr);
      // Only the first line is read. A missing asset is logged and leaves the result null.
      appkey = reader.readLine();
      reader.close();
    } catch (Exception e) {
      LogUtils.logException(e);
    }
    return appkey;
  }
}
