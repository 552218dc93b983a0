/*
 * Stand-in for the push service's core SDK, which no registry serves. It keeps the app key and hands out the
 * registration id that MTPushPrivatesApi.init gave this device, kept in the app's storage. No network.
 */
package com.brinomex.privates.core.api;

import android.content.Context;
import android.content.SharedPreferences;

public final class MTCorePrivatesApi {

    public static final String KEY_REGISTRATION_ID = "registration_id";

    // The key given by configAppKey; the push part starts only once it is set.
    public static String appKey;

    public static void configAppKey(Context context, String key) {
        appKey = key;
    }

    // "" until init has given the device an id.
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("brinomex_privates", Context.MODE_PRIVATE);
    }
}
