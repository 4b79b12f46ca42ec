package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.di.ServiceLocator;
import backend.BackendServer;

/** J01: a returning user's start reuses the stored device account (no second registration) and lands on Home. */
@RunWith(RobolectricTestRunner.class)
public class MainSecondStartTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
        server = BackendServer.start(port, new File(BackendServer.DEFAULT_DATA));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private ActivityController<Main> start(String waitFor, int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
        for (int i = 0; i < 60 && Collections.frequency(server.requests, waitFor) < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void secondStartReusesTheDeviceAccountAndShowsHome() throws Exception {
        start("POST xml/get-user-info", 1).pause().stop().destroy();
        Service first = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertNotNull(first);

        int registered = Collections.frequency(server.requests, "POST xml/register-device");

        Main main = start("POST xml/register-device", registered + 1).get();

        assertEquals(server.requests.toString(), registered, Collections.frequency(server.requests, "POST xml/register-device"));
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertEquals(first.activationId, service.activationId);
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        assertEquals(4, bar.getChildCount());
        assertNotNull(main.findViewById(R.id.tab_home));
    }
}
