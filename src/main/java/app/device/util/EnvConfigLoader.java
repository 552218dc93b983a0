/*
 * Loads key-value settings from the JSON asset "enventConfig.json" into a static map that getValue
 * reads. loadConfig must run first; until it does, or for an absent key, getValue returns null.
 */
package app.device.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EnvConfigLoader {

    public static String getValue(String key) {
        return values.get(key);
    }

    public static Map<String, String> values = new HashMap<>();

    public static void loadConfig(Context context) {

        try {
            InputStream inputStream = context.getAssets().open("enventConfig.json");
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream)
            );

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine drops line breaks, so the lines are joined with nothing between them
                // before parsing.
                stringBuilder.append(line);
            }

            bufferedReader.close();
            inputStream.close();

            String jsonString = stringBuilder.toString();

            JSONObject jsonObject = new JSONObject(jsonString);
            for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                String key = it.next();
                // getString turns numbers and booleans into text; a key already in the map is
                // overwritten and other keys are kept.
                String value = jsonObject.getString(key);
                LogUtils.logMessage("key: " + key);
                LogUtils.logMessage("value: " + value);
                values.put(key, value);
            }

        } catch (Exception e) {
            // A missing asset or bad JSON is only logged, leaving the map with whatever was put
            // into it before the failure.
            LogUtils.logException(e);
        }
    }
}
