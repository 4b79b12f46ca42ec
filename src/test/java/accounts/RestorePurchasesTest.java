/*
 * Launches the app in a Robolectric test, signs a reader in, goes through More to the account
 * screen, taps restore purchases and checks the toast it shows. Each tap is followed by a settle,
 * because the next view is looked up only after the screen that tap opens has appeared.
 */
package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.AppStart;

/**
 * A signed-in reader's account screen (More, its account row) restores purchases: the store
 * (the billing stand-in) holds none, so the app says there are none to restore.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchasesTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void restoreWithNoPurchasesSaysSo() throws Exception {
        Main main = AppStart.launch().get();
        settle(60);
        AppStart.signIn(main, "reader@127.0.0.1", "reader-pass");
        settle(30);
        // performClick returns true only when a click listener handled the tap, so this also fails
        // if the tab is not clickable.
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_account).performClick());
        settle(20);
        // Clears the toasts from earlier steps, so the wait below ends only on a toast raised by
        // the restore tap.
        ShadowToast.reset();
        assertTrue(main.findViewById(R.id.account_restore_purchases).performClick());
        settle(() -> ShadowToast.getTextOfLatestToast() != null, 50);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.restore_purchases_nothing_to_restore),
                ShadowToast.getTextOfLatestToast());
    }
}
