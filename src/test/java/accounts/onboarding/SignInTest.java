package accounts.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evsanor.android.core.Service;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.android.oem.Main;
import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.di.ServiceLocator;
import backend.BackendServer;

/**
 * J06, J10: from the start, More's account row leads into sign-in; the email form recovers a
 * password, shows the app's error for a wrong password and signs the reader in with the right one;
 * More's account screen signs the reader out.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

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

    @Test
    public void recoversAPasswordRejectsAWrongOneSignsInAndOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        settle(60);
        // More's account row: no one is signed in, so it opens sign-in
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_account).performClick());
        settle(30);

        // social sign-in off: the email form is shown
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).isShown());

        // password recovery: the mail goes to the account, the form comes back with its name
        assertTrue(main.findViewById(R.id.authorization_btn_recovery).performClick());
        settle(5);
        assertTrue(main.findViewById(R.id.recovery_btn_recovery).isShown());
        TextInputLayout recoveryName = main.findViewById(R.id.recovery_user_name);
        recoveryName.getEditText().setText("reader@127.0.0.1");
        assertTrue(main.findViewById(R.id.recovery_btn_recovery).performClick());
        settle(20);
        assertTrue(server.recoveryMails.toString(), server.recoveryMails.contains("reader@127.0.0.1"));
        TextView userName = main.findViewById(R.id.authorization_user_name_edit);
        assertEquals("reader@127.0.0.1", userName.getText().toString());
        assertTrue(userName.isShown());

        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText("wrong-pass");
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(20);
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error != null && error.isShowing());
        TextView message = error.findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.error_user_authorization), message.getText().toString());
        error.dismiss();
        assertTrue(!ServiceLocator.getInstance().getServiceManager().getCurrentService().isRegistered());

        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(30);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertTrue(service.isRegistered());
        assertEquals("reader@127.0.0.1", service.userName);

        // J10: More's account row shows the account; its screen signs it out
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        SettingsItemView accountRow = main.findViewById(R.id.settings_account);
        assertEquals("reader@127.0.0.1", accountRow.getDescription().toString());
        assertTrue(accountRow.performClick());
        settle(20);
        assertEquals("reader@127.0.0.1", ((TextView) main.findViewById(R.id.account_user_name)).getText().toString());
        assertTrue(main.findViewById(R.id.account_sign_out).performClick());
        for (int i = 0; i < 100 && !signedOut(); i++) {
            settle(1);
        }
        assertTrue(server.requests.toString(), server.requests.contains("DELETE api/v1/accounts/current"));
        // signed out, the device is registered again as a device account
        assertTrue(server.requests.toString(), signedOut());
    }

    private static boolean signedOut() {
        Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        return current != null && !current.isRegistered();
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
