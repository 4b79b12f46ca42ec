/*
 * Launches the app once and checks its first start. It waits until the user-info request reaches
 * the server, then asserts three things: the device was registered, the current service holds an
 * activation id without being a registered user, and the navigation bar holds four children
 * including the Home tab.
 */
package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.evsanor.android.core.Service;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.di.ServiceLocator;
import testing.AppStart;

/** The launcher comes up, registers the device with the server and lands on Home with the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void firstStartRegistersTheDeviceAndShowsHomeWithTheTabBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        // Each round moves the main looper 100 ms ahead and sleeps 50 ms of real time so
        // background work can post back. The loop stops at the user-info request or after 60
        // rounds, which is 6 s of looper time.
        for (int i = 0; i < 60 && !appStart.server.requests.contains("POST xml/get-user-info"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Runs whatever the last round left queued at the current looper time before the checks
        // read state.
        shadowOf(Looper.getMainLooper()).idle();

        // The request list is the failure message, so a failed check shows every call the server
        // received.
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST xml/register-device"));
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertNotNull(service);
        // the silent device account: activated, not a signed-in user
        assertTrue(service.activationId != null && !service.activationId.isEmpty());
        assertTrue(!service.isRegistered());
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        assertEquals(4, bar.getChildCount());
        assertNotNull(main.findViewById(R.id.tab_home));
    }
}
