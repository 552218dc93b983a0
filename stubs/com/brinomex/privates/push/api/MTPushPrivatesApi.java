/*
 * Stand-in for the push service's SDK, which no registry serves: init gives the device a registration id of its
 * own once an app key is configured, kept in the app's storage so that later starts show the same one. No network.
 */
package com.brinomex.privates.push.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.brinomex.privates.core.api.MTCorePrivatesApi;

import java.util.UUID;

public final class MTPushPrivatesApi {

    public static void init(Context context) {
        if (TextUtils.isEmpty(MTCorePrivatesApi.appKey)) {
            return;
        }
        SharedPreferences prefs = MTCorePrivatesApi.prefs(context);
        if (TextUtils.isEmpty(prefs.getString(MTCorePrivatesApi.KEY_REGISTRATION_ID, ""))) {
            String id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(MTCorePrivatesApi.KEY_REGISTRATION_ID, id).commit();
        }
    }
}
