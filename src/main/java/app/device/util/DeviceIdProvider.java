/*
 * Produces a device ID that stays the same across calls and, through a file in app-private
 * storage, across restarts. getDeviceId caches the result in a static field and tries three
 * sources in order: the stored file, the Android ID, then a hash of a random UUID plus the current
 * time. Whatever it picks is written by saveIdToFile, which reads the static field and so must run
 * after that field is set.
 */
package app.device.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public class DeviceIdProvider {

    public static String deviceId;

    public static String getDeviceId(Context context) {

        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        //先用私有文件
        deviceId = DeviceIdProvider.readIdFromFile(context);
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceIdProvider.saveIdToFile(context);
            return deviceId;
        }

        //用 AndroidId
        deviceId = DeviceIdProvider.getAndroidId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceIdProvider.saveIdToFile(context);
            return deviceId;
        }

        //自己生成 设备 Id
        deviceId = HashUtils.hash(UUID.randomUUID().toString() + System.currentTimeMillis());
        DeviceIdProvider.saveIdToFile(context);
        return deviceId;
    }

    public static void saveIdToFile(Context context) {
        LogUtils.logMessage("写看私有目录");
        File file = new File(context.getFilesDir(), ".jwebdid");
        // The file is written only when it is absent or empty, so an ID already stored is kept
        // rather than overwritten.
        if (!file.exists() || file.length() == 0) {
            boolean stringToFile = IoUtils.writeStringToFile(deviceId, file);
            // A failed write is only logged; the ID is still returned for this run, but if it was
            // generated, a later launch will generate a different one.
            if (!stringToFile) {
                LogUtils.logMessage("写入内置失败");
            }
        }
    }

    public static String readIdFromFile(Context context) {
        LogUtils.logMessage("查看私有目录");
        String str = null;
        File file = new File(context.getFilesDir(), ".jwebdid");
        try {
            if (file.exists()) {
                str = IoUtils.readFileToString(file);
                // An empty file is deleted and an unreadable one kept; both count as absent, so the
                // next source is tried.
                if (TextUtils.isEmpty(str)) {
                    if (file.length() == 0) {
                        file.delete();
                    }
                    str = null;
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        return str;
    }

    public static String getAndroidId(Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Null and each of the listed strings return null, which getDeviceId's isEmpty check
        // treats as no ID, so it moves on to generating one.
        if (androidId == null
                || androidId.equals("Unknown")
                || androidId.equals("000000000000000")
                || androidId.equals("0")
                || androidId.equals("1")
                || androidId.equals("unknown")) {
            return null;
        }

        return androidId;
    }

}
