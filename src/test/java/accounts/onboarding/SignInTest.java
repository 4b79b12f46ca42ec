package accounts.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evsanor.android.core.Service;
import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.android.oem.Main;
import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.di.ServiceLocator;
import testing.AppStart;

/**
 * From the start, More's account row leads into sign-in; the email form recovers a
 * password, shows the app's error for a wrong password and signs the reader in with the right one;
 * More's account screen signs the reader out and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void recoversAPasswordRejectsAWrongOneSignsInAndOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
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
        assertTrue(appStart.server.recoveryMails.toString(), appStart.server.recoveryMails.contains("reader@127.0.0.1"));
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

        // More's account row shows the account; its screen signs it out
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
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("DELETE api/v1/accounts/current"));
        // signed out, the device is registered again as a device account
        assertTrue(appStart.server.requests.toString(), signedOut());
        // the account screen has closed, and More's account row shows no one signed in
        for (int i = 0; i < 30 && accountScreenShown(main); i++) {
            settle(1);
        }
        assertTrue(!accountScreenShown(main));
        assertEquals(context.getString(R.string.account_not_signed_in), accountRow.getDescription().toString());
    }

    private static boolean accountScreenShown(Main main) {
        return main.findViewById(R.id.account_sign_out) != null && main.findViewById(R.id.account_sign_out).isShown();
    }

    private static boolean signedOut() {
        Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        return current != null && !current.isRegistered();
    }
}
