/*
 * Drives the real main screen under Robolectric through More's settings. Three taps on the version
 * row set "debug_mode" and close the settings. run then reopens More so the same row opens the
 * console dialog, whose text field takes a command sent with the positive button. Each command and
 * the server choice are checked by what they leave behind: keys in the user settings'
 * SharedPreferences, and the requests the AppStart rule's server recorded. run needs debug mode
 * already unlocked.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.di.ServiceLocator;
import testing.AppStart;

/** Three quick taps on the settings' version row unlock the debug console, which then runs its typed commands, and the server choice. */
@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {

    /**
     * Its server records each request as a "METHOD path" string, which the registration count and
     * the unregister check read.
     */
    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void threeQuickTapsOpenTheConsole() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        settle(60);
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        // three quick taps on the version row unlock debug mode and close the settings
        for (int i = 0; i < 3; i++) {
            // No settle runs between the taps, so all three land without the looper advancing in
            // between.
            assertTrue(main.findViewById(R.id.debug_item).performClick());
        }
        settle(5);
        SharedPreferences preferences = ServiceLocator.getInstance().getUserSettings().preferences;
        assertTrue(preferences.getBoolean("debug_mode", false));
        // The row is gone from the view tree because the settings closed, which is why run taps
        // More again before using it.
        assertNull(main.findViewById(R.id.debug_item));

        run(main, "set subscription_country de");
        assertEquals("de", preferences.getString("subscription_country", null));
        // debug mode's server choice, kept for the next start
        assertTrue(main.findViewById(R.id.settings_server).performClick());
        settle(2);
        AlertDialog servers = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the server dialog is the choice stored as "test/dq" under
        // "debug_mode.server_mode".
        servers.getListView().performItemClick(null, 1, 1);
        settle(5);
        assertEquals("test/dq", preferences.getString("debug_mode.server_mode", null));

        // Counted before the reset so the wait can tell a new registration from earlier ones: with
        // 1 before, it waits for 2, and exactly 2 is then asserted.
        int registrations = Collections.frequency(appStart.server.requests, "POST xml/register-device");
        run(main, "do reset_activation");
        settle(() -> Collections.frequency(appStart.server.requests, "POST xml/register-device") > registrations, 50);
        assertTrue(appStart.server.requests.contains("POST xml/unregister"));
        assertEquals(registrations + 1, Collections.frequency(appStart.server.requests, "POST xml/register-device"));
        controller.pause().stop().destroy();
    }

    /** Opens More, taps its version row (the console, once debug mode is unlocked), types the command and runs it. */
    private static void run(Main main, String command) throws Exception {
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.debug_item).performClick());
        settle(1);
        AlertDialog console = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(console.isShowing());
        ((EditText) find(console.getWindow().getDecorView())).setText(command);
        console.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(10);
    }

    /** The first text field under view. */
    private static android.view.View find(android.view.View view) {
        // Depth-first in child order: a match in the first branch wins over a later sibling, and a
        // leaf that is not an EditText gives null so the parent tries its next child.
        if (view instanceof EditText) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
