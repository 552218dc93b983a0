/*
 * Stand-in for the push service's SDK, which no registry serves: init gives the device a registration id of its
 * own once an app key is configured, kept in the app's storage so that later starts show the same one. No network.
 */
package com.brinomex.privates.push.api;

import android.content.Context;
import android.text.TextUtils;

import com.brinomex.privates.core.api.MTCorePrivatesApi;

import java.util.UUID;

public final class MTPushPrivatesApi {

    public static void init(Context context) {
        if (TextUtils.isEmpty(MTCorePrivatesApi.appKey)) {
            return;
        }
        if (TextUtils.isEmpty(MTCorePrivatesApi.getRegistrationId(context))) {
            String id = UUID.randomUUID().toString().replace("-", "");
            MTCorePrivatesApi.prefs(context).edit().putString(MTCorePrivatesApi.KEY_REGISTRATION_ID, id).commit();
        }
    }
}
