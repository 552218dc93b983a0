/*
 * Tests the device-id and ad-id helpers against app storage. The device id comes from a stored
 * file first, then from ANDROID_ID, and otherwise is generated as a 64-hex id and written to that
 * file. The GAID is empty when Play Services cannot supply one and is read from the cached prefs
 * once stored. Both helpers keep static caches, which setUp clears.
 */
package app.device.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilTest {

    private Context context;
    private File idFile;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Must match the file that DeviceIdProvider reads, because "stored-id" written here is
        // expected back.
        idFile = new File(context.getFilesDir(), ".jwebdid");
        DeviceIdProvider.deviceId = null;
        // The static caches would otherwise carry a value from an earlier test.
        AdIdProvider.prefs = null;
    }

    @Test
    public void deviceIdTakesStoredFileThenRealAndroidIdThenGeneratedId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        IoUtils.writeStringToFile("stored-id", idFile);
        assertEquals("stored-id", DeviceIdProvider.getDeviceId(context));

        idFile.delete();
        // Without clearing the memory cache, "stored-id" would still be returned even with the
        // file gone.
        DeviceIdProvider.deviceId = null;
        assertEquals("a1b2c3d4e5f6", DeviceIdProvider.getDeviceId(context));

        // The file is deleted again in case the lookup above wrote the ANDROID_ID value to it.
        idFile.delete();
        DeviceIdProvider.deviceId = null;
        // With ANDROID_ID set to "0", the provider does not use it and generates an id, which it
        // also persists.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0");
        String generated = DeviceIdProvider.getDeviceId(context);
        assertTrue(generated, generated.matches("[0-9a-f]{64}"));
        assertEquals(generated, IoUtils.readFileToString(idFile));
    }

    @Test
    public void gaidIsEmptyWithoutPlayServicesAndCachedOnceKnown() {
        assertEquals("", AdIdProvider.getGaid(context));
        // An empty result is not cached, so a later lookup can still fetch a real id.
        assertFalse(AdIdProvider.getPrefs().contains("gaid"));

        // commit writes at once, so the next getGaid call reads the stored value.
        AdIdProvider.getPrefs().edit().putString("gaid", "38400000-8cf0-11bd-b23e-10b96e40000d").commit();
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", AdIdProvider.getGaid(context));
    }
}
