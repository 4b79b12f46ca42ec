package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.evsanor.android.core.Service;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.di.ServiceLocator;
import backend.BackendServer;

/** J01: the launcher comes up, registers the device with the server and lands on Home with the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class MainStartTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // on the port of the app's server_path (this machine)
        Context context = RuntimeEnvironment.getApplication();
        int port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartRegistersTheDeviceAndShowsHomeWithTheTabBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        for (int i = 0; i < 60 && !server.requests.contains("POST xml/get-user-info"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.requests.toString(), server.requests.contains("POST xml/register-device"));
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
