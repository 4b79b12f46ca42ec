package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.di.ServiceLocator;

/** J01: a first start with nothing listening on the app's server shows the need-internet message. */
@RunWith(RobolectricTestRunner.class)
public class MainNoNetworkTest {

    @Test
    public void firstStartWithoutTheServerShowsTheNeedInternetMessage() throws Exception {
        // no BackendServer: nothing listens on the port of the app's server_path
        Context context = RuntimeEnvironment.getApplication();
        // a first start: no device account (one an earlier test of this JVM left is forgotten)
        ServiceLocator.getInstance().getServiceManager().services.clear();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // closed at the end, as a test's other screens are: a night-mode change of a later test recreates
        // every screen still open
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, launch).setup();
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
        controller.close();
    }
}
