/*
 * Returns the Google advertising ID cached in the "GAID" shared preferences, and fetches it in the
 * background when the cache is empty. The first call opens the preferences into the static field
 * that getPrefs exposes. A miss returns an empty string at once, while a single-thread executor
 * asks Play services for the ID and commits it to the cache, so only later calls see it.
 */
package app.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdIdProvider {

    public static SharedPreferences prefs;

    public static SharedPreferences getPrefs() {
        return prefs;
    }

    /**
     * 获取谷歌广告ID，
     * 如果是第一次获取，会返回空值（因为耗时操作）。
     * 之后会返回获取的GAID
     */
    public static String getGaid(final Context context) {

        if (prefs == null) {
            prefs = context.getSharedPreferences("GAID", Context.MODE_PRIVATE);
        }

        String gaid = getPrefs().getString("gaid", "");
        if (!TextUtils.isEmpty(gaid)) {
            return gaid;
        }

        GoogleApiAvailabilityLight availabilityLight = GoogleApiAvailabilityLight.getInstance();
        int googlePlayServicesAvailable = availabilityLight.isGooglePlayServicesAvailable(context);
        // Without Play services no fetch is started and the cache stays empty, so each such call
        // returns an empty string.
        if (googlePlayServicesAvailable == ConnectionResult.SUCCESS) {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        LogUtils.logMessage("adInfo.getId(): " + adInfo.getId());
                        getPrefs().edit().putString("gaid", adInfo.getId()).commit();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            // shutdown lets the queued task finish and then lets the thread end.
            executor.shutdown();

        } else {
            LogUtils.logMessage("=====> getGAID GooglePlayServices Unavailable ");
        }

        return "";
    }


}
