/*
 * Puts an account at its device limit and drives the app's sign-in through that limit. Before each
 * test, the server's port is read from the app's server_path resource. The test first sends two
 * universal-register requests to that port over plain HTTP, so the account already has two devices
 * before the app starts. It then signs in through More and the account row, and expects the
 * manage-devices dialog. It deactivates one listed device and authorizes again, this time
 * expecting a registered service for that user.
 */
package devicemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.core.Service;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.di.ServiceLocator;
import testing.AppStart;

/**
 * At sign-in, an account at its device limit (two) is refused with the app's "Manage devices"
 * dialog; one of its devices deactivated there, the sign-in goes through.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceLimitTest {

    @Rule
    public final AppStart appStart = new AppStart();
    private int port;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the port of the same server the app talks to, so the direct registrations reach the
        // same account data the app's sign-in checks.
        port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
    }

    @Test
    public void aDeviceDeactivatedAtTheLimitLetsTheSignInThrough() throws Exception {
        // Both registrations must finish before the launch, or the sign-in would not meet the
        // limit.
        register("Kitchen tablet");
        register("Office laptop");
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);
        // More's account row: no one is signed in, so it opens sign-in
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_account).performClick());
        settle(20);
        ((TextView) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@127.0.0.1");
        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(20);

        // The most recently shown dialog is taken to be the refusal raised by the tap on
        // authorize.
        AlertDialog limit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertEquals(context.getString(R.string.manage_devices),
                limit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        settle(20);
        RecyclerView list = main.findViewById(R.id.device_list);
        // Two rows, matching the two devices registered before the launch.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.device_deactivate).performClick());
        settle(20);
        assertEquals(1, list.getAdapter().getItemCount());

        // The name and password fields still hold what was typed, so the same sign-in is sent
        // again with one device fewer on the account.
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(30);
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertTrue(service.isRegistered());
        assertEquals("reader@127.0.0.1", service.userName);
    }

    /** Another device of the reader's account signs in (through the stand-in). */
    private void register(String deviceName) throws Exception {
        // The client number comes from the name's hashCode, so a given name yields the same number
        // on every run.
        String xml = "<request name=\"universal-register\"><service-name>main</service-name><authentication>"
                + "<user-name>reader@127.0.0.1</user-name><user-password>reader-pass</user-password>"
                + "<client-number>" + deviceName.hashCode() + "</client-number></authentication>"
                + "<client-name>" + deviceName + "</client-name></request>";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/xml/universal-register").openConnection();
        // Requesting output makes HttpURLConnection send the request as a POST.
        connection.setDoOutput(true);
        // The body stream is closed before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer. Any code other than 200
        // fails the test before the app is launched.
        assertEquals(200, connection.getResponseCode());
        // Closing the response stream lets the connection be released.
        connection.getInputStream().close();
    }
}
