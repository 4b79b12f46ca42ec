package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;

import com.evsanor.android.core.Service;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.di.ServiceLocator;
import testing.AppStart;

/** J01: a returning user's start reuses the stored device account (no second registration) and lands on Home. */
@RunWith(RobolectricTestRunner.class)
public class MainSecondStartTest {

    @Rule
    public final AppStart appStart = new AppStart();

    private ActivityController<Main> start(String waitFor, int count) throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        AppStart.settle(() -> Collections.frequency(appStart.server.requests, waitFor) >= count, 60);
        return controller;
    }

    @Test
    public void secondStartReusesTheDeviceAccountAndShowsHome() throws Exception {
        start("POST xml/get-user-info", 1).pause().stop().destroy();
        Service first = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertNotNull(first);

        int registered = Collections.frequency(appStart.server.requests, "POST xml/register-device");

        Main main = start("POST xml/register-device", registered + 1).get();

        assertEquals(appStart.server.requests.toString(), registered, Collections.frequency(appStart.server.requests, "POST xml/register-device"));
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertEquals(first.activationId, service.activationId);
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        assertEquals(4, bar.getChildCount());
        assertNotNull(main.findViewById(R.id.tab_home));
    }
}
