package app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextHelperTest {

    @Test
    public void deviceIdFollowsTheAlgorithmsAndTheStoredRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        ContextHelper helper = new ContextHelper(context);
        assertEquals(1, helper.deviceIdAlgorithm);
        assertEquals("a1b2c3d4", helper.deviceId);
        assertEquals("a1b2c3d4", helper.getVendorId());
        assertEquals(context.getPackageName(), helper.packageName);
        assertEquals(helper.serviceName, helper.activationInfo);

        assertEquals(2, helper.nextDeviceIdAlgorithm());
        String second = helper.deviceId;
        // algorithm 2 is derived from the device, so another helper makes the same id
        ContextHelper other = new ContextHelper(context);
        other.nextDeviceIdAlgorithm();
        assertEquals(second, other.deviceId);
        assertEquals(3, helper.nextDeviceIdAlgorithm());
        assertNotEquals(second, helper.deviceId);

        // what AuthorizationManager stores after the server accepted a registration
        helper.preferences.edit().putString("DeviceId.Value", helper.deviceId)
                .putInt("DeviceId.Algorithm", helper.deviceIdAlgorithm).commit();
        ContextHelper again = new ContextHelper(context);
        assertEquals(helper.deviceId, again.deviceId);
        assertEquals(3, again.deviceIdAlgorithm);
        assertEquals(helper.sessionToken, again.sessionToken);
    }
}
