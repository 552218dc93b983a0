package app.device.util;

import android.util.Log;

public class LogUtils {

    // Message logging is disabled.
    public static void logMessage(String s) {
    }

    // Object logging is disabled.
    public static void logObject(Object messageObj) {
    }

    /**
     * Only exceptions reach logcat, as warnings under a fixed tag.
     */
    public static void logException(Throwable e) {
        Log.w("xxxxFunLog", "", e);
    }
}
