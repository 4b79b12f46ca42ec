/*
 * Offers an update through the Play Core fake update manager before launch, then drives the
 * flexible update's steps by hand. The fake shows its confirmation once the app asks; the test
 * accepts it and finishes the download. The app must then show the update_downloaded text with a
 * Restart action. Pressing Restart must make the fake show its install splash. findText searches
 * the window's views for exact text.
 */
package app.ui2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testing.AppStart;

/** When the store offers an update, the app starts a flexible update and, once it is downloaded, offers a restart. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void offeredUpdateIsStartedAndItsDownloadOffersARestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FakeAppUpdateManager store = (FakeAppUpdateManager) AppUpdateManagerFactory.create(context);
        // The value passed is the version code the fake reports as available.
        store.setUpdateAvailable(2);

        Main main = AppStart.launch().get();
        // Polls at most 60 times, each time advancing the main looper by 100 ms of its clock and
        // sleeping 50 ms of real time so that work from other threads can post back: up to 6 s of
        // looper time.
        for (int i = 0; i < 60 && !store.isConfirmationDialogVisible(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("the app starts the store's update flow", store.isConfirmationDialogVisible());

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        // Runs what the download's completion posted, so the snackbar is in the view tree before
        // it is searched.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = main.getWindow().getDecorView();
        String downloaded = context.getString(R.string.update_downloaded);
        assertNotNull("snackbar: " + downloaded, findText(decor, downloaded));
        TextView restart = findText(decor, context.getString(R.string.restart));
        assertNotNull(restart);
        // The splash is not shown before Restart, so the later true value comes from the click.
        assertFalse(store.isInstallSplashScreenVisible());
        restart.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("Restart completes the update", store.isInstallSplashScreenVisible());
    }

    private static TextView findText(View view, String text) {
        // contentEquals compares the string with the view's CharSequence, so styled text still
        // matches by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
