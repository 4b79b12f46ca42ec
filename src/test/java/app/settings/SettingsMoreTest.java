/*
 * Walks More's settings on the launched main screen, choosing items from each row's list dialog
 * through choose, then checks the values through the user settings from the ServiceLocator. For
 * the Devices part, post registers a second device directly on the local test server over HTTP, on
 * the port read from the app's server_path string. The account therefore has two devices when the
 * app signs in through its own sign-in screen. The Devices list must hold both, and deactivating
 * the other one must leave one row and an unregister request. The night mode is process-wide, so
 * the after-method resets it.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.oem.Main;
import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.di.ServiceLocator;
import app.providers.UserSettings;
import testing.AppStart;

/**
 * From the start, More's settings keep the theme, back-issue cleanup and Wi-Fi-only downloads chosen; signed
 * in, its Devices row lists the account's devices and deactivates another one.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreTest {

    @Rule
    public final AppStart appStart = new AppStart();
    /**
     * Port of the local server the app talks to, taken from server_path so that post reaches the
     * same server as the app.
     */
    private int port;

    @Before
    public void startServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        port = android.net.Uri.parse(context.getString(R.string.server_path)).getPort();
    }

    @After
    public void stopServer() {
        // the night mode is kept for the whole process: the tests after this one start as the app does
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void settingsPersistAndDevicesAreListedAndDeactivated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        settle(60);
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);

        // Item 1 of the theme dialog is the dark theme, stored as the ordinal of ThemeMode.DARK.
        choose(main, R.id.settings_theme, 1);
        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        assertEquals(UserSettings.ThemeMode.DARK.ordinal(), settings.theme);
        // the dark theme takes effect: the screen is made again, and shows the choice
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Fetched again so that the next lookups run on the screen made after the theme change.
        main = controller.get();
        assertEquals("Dark", ((SettingsItemView) main.findViewById(R.id.settings_theme)).getDescription().toString());
        choose(main, R.id.settings_cleanup, 2);
        // Item 2 of the clean-up dialog stores 7 as the auto clean-up value.
        assertEquals(7, settings.getAutoCleanup());
        // downloads over Wi-Fi only, as the downloads read it
        assertTrue(main.findViewById(R.id.settings_wifi_only).performClick());
        assertTrue(settings.isDownloadOnWifiOnly());

        // another device of the reader's account, then this one signs in
        post("<request name=\"universal-register\"><service-name>main</service-name><authentication>"
                + "<user-name>reader@127.0.0.1</user-name><user-password>reader-pass</user-password>"
                + "<client-number>tablet-7</client-number></authentication><client-name>Kitchen tablet</client-name></request>");
        // More's account row: no one is signed in, so it opens sign-in
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_account).performClick());
        settle(20);
        ((TextView) main.findViewById(R.id.authorization_user_name_edit)).setText("reader@127.0.0.1");
        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText("reader-pass");
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(30);

        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_devices).performClick());
        settle(30);
        RecyclerView list = main.findViewById(R.id.device_list);
        // Two devices: this one, signed in above, and the tablet posted with client-number
        // tablet-7.
        assertEquals(2, list.getAdapter().getItemCount());
        View tablet = null;
        // Only rows laid out as children of the RecyclerView are scanned; with two items, both are
        // expected on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.device_name);
            if (name.getText().toString().equals("Kitchen tablet")) tablet = list.getChildAt(i);
        }
        assertTrue(tablet != null);
        assertTrue(tablet.findViewById(R.id.device_deactivate).performClick());
        settle(30);
        // The adapter drops the deactivated device, so 2 becomes 1, and the server must have
        // received an unregister request.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(appStart.server.requests.contains("POST xml/unregister"));
    }

    /** Taps the settings row and picks the dialog's item at this position. */
    private static void choose(Main main, int row, int position) throws Exception {
        assertTrue(main.findViewById(row).performClick());
        settle(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No row view is passed; the item is picked by its position, which is also passed as its
        // id.
        dialog.getListView().performItemClick(null, position, position);
        settle(5);
    }

    private void post(String xml) throws Exception {
        // Takes the request's name attribute as the path: for a request named universal-register,
        // the URL ends in /xml/universal-register. (?s) lets .* run across line breaks so the
        // whole rest is dropped; with no match, the string comes back unchanged.
        String name = xml.replaceAll("(?s)^<request name=\"([^\"]+)\".*", "$1");
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/xml/" + name).openConnection();
        // With output enabled and no method set, HttpURLConnection sends the body as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; any code but 200 fails the
        // test before the body is read.
        assertEquals(200, connection.getResponseCode());
        // The response body is not needed; closing the stream ends the exchange.
        connection.getInputStream().close();
    }
}
