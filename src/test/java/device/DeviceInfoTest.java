package device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-large-land-xhdpi")
    public void tabletThenPhone() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(2f, DeviceInfo.density, 0f);
        assertEquals(88, DeviceInfo.dpToPx(44));
        assertEquals(88, DeviceInfo.dp(44));
        assertTrue(DeviceInfo.isTablet);
        assertTrue(DeviceInfo.isTablet());
        assertFalse(DeviceInfo.isPhone());
        assertTrue(DeviceInfo.isLargeScreen());
        assertEquals(3, DeviceInfo.screenSize);
        Point size = DeviceInfo.getDisplaySize(context);
        assertEquals(1920, size.x);
        assertTrue(size.y > 0 && size.y <= 1200);
        Point real = DeviceInfo.realScreenSize(context);
        assertTrue(real.x >= size.x && real.y >= size.y);
        assertTrue(DeviceInfo.getStatusBarHeight(context) > 0);
        assertEquals(DeviceInfo.getStatusBarHeight(null), DeviceInfo.getStatusBarHeight(context));

        RuntimeEnvironment.setQualifiers("+sw360dp-w360dp-h640dp-normal-port");
        assertFalse(DeviceInfo.isTablet());
        assertTrue(DeviceInfo.isPhone());
        assertFalse(DeviceInfo.isLargeScreen());
        assertFalse(DeviceInfo.isSmallScreen());
        assertEquals(720, DeviceInfo.getScreenSize(context).x);
    }
}
