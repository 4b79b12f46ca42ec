package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.di.ServiceLocator;
import backend.BackendServer;
import testing.AppStart;

/**
 * A first start with nothing listening on the app's server shows the need-internet message; its
 * Retry, once the server is up, registers the device and lands on Home with the served stories.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNoNetworkTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void firstStartWithoutTheServerShowsTheNeedInternetMessageAndRetryShowsHome() throws Exception {
        // the server down: nothing listens on the port of the app's server_path
        appStart.server.stop();
        Context context = RuntimeEnvironment.getApplication();
        // a first start: no device account (one an earlier test of this JVM left is forgotten)
        ServiceLocator.getInstance().getServiceManager().services.clear();
        ActivityController<Main> controller = AppStart.launch();
        AlertDialog dialog = null;
        for (int i = 0; i < 60 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog) dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }

        assertNotNull(dialog);
        assertEquals(true, dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("You need internet for the first launch", message.getText().toString());
        assertNull(ServiceLocator.getInstance().getServiceManager().getCurrentService());

        // the server up again: Retry makes the screen again, which registers the device and lists Home's stories
        appStart.server = BackendServer.start(Uri.parse(context.getString(R.string.server_path)).getPort(),
                new File(BackendServer.DEFAULT_DATA));
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        List<String> stories = MainSecondStartTest.homeStories(controller);
        assertNotNull(ServiceLocator.getInstance().getServiceManager().getCurrentService());
        assertTrue(appStart.server.requests.toString() + stories, stories.contains("Harbour bridge reopens after repairs"));
    }
}
