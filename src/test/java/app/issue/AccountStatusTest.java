/*
 * Drives sign-in and an issue order through the UI, then checks what the app shows from the
 * account's get-subscription-info answer. signInAndOrder goes More tab, account row, credentials,
 * authorize, then points the shared IssueLoader at issue 9001 for 2026-12-16 and calls openIssue,
 * waiting until one more get-subscription-info request is logged than before. The trial test reads
 * and confirms the resulting AlertDialog. The ended-trial test signs in, destroys that activity,
 * empties the held subscription state by reflection and relaunches with the splash config enabled.
 */
package app.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import app.di.ServiceLocator;
import app.mylibrary.IssueLoader;
import testing.AppStart;

/**
 * An order first reads the account's subscription state (get-subscription-info): a trial
 * shows its plan and the credits left, which the reader confirms to go on to the issue; an ended
 * trial is shown as expired on the start's splash (a brand with its splash on).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusTest {

    @Rule
    public final AppStart appStart = new AppStart();

    /** Signs in through More's account row with the stand-in's account, then orders a paid issue. */
    private Main signInAndOrder(String user, String password) throws Exception {
        Main main = AppStart.launch().get();
        settle(60);
        // performClick returns true only when a click listener ran, so each assert fails if the
        // view has no listener.
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_account).performClick());
        settle(30);
        ((TextView) main.findViewById(R.id.authorization_user_name_edit)).setText(user);
        ((TextView) main.findViewById(R.id.authorization_password_edit)).setText(password);
        assertTrue(main.findViewById(R.id.authorization_btn_authorize).performClick());
        settle(30);
        // Without a registered service the order below would not reach the subscription step this
        // helper waits on.
        assertTrue(ServiceLocator.getInstance().getServiceManager().getCurrentService().isRegistered());

        // Counted before openIssue so the wait below ends on a new request, not on any sent at
        // sign-in: with 1 already logged it waits for a second.
        int infos = Collections.frequency(appStart.server.requests, "POST xml/get-subscription-info");
        IssueLoader loader = ServiceLocator.getInstance().getLibraryHelper(main);
        loader.issueKey = "9001";
        loader.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-16");
        loader.service = ServiceLocator.getInstance().getServiceManager().currentService();
        loader.openIssue();
        settle(() -> Collections.frequency(appStart.server.requests, "POST xml/get-subscription-info") > infos, 100);
        // Extra rounds after the request let the answer be handled and its dialog come up before
        // the caller inspects it.
        settle(30);
        return main;
    }

    /**
     * Reads the platform message view of the dialog; throws NullPointerException if the dialog has
     * no android.R.id.message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void trialShowsItsCreditsLeft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = signInAndOrder("trial@127.0.0.1", "trial-pass");
        // The cast throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        AlertDialog status = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(status.isShowing());
        assertTrue(message(status), message(status).contains(context.getString(R.string.trial_subscription)));
        // 5 is the credit count expected for the trial account in the backend's data, formatted
        // through the same string resource the app uses.
        assertTrue(message(status), message(status).contains(context.getString(R.string.remaining_credits_format, 5)));
        // Confirmed, the order goes on: the issue's access is asked.
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // get-issues is the issue-access request; it is only looked for after the positive button,
        // so it shows that confirming lets the order go on.
        settle(() -> appStart.server.requests.contains("POST xml/get-issues"), 100);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST xml/get-issues"));
    }

    @Test
    public void anEndedTrialShowsExpiredOnTheSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<Main> first = AppStart.launch();
        settle(60);
        AppStart.signIn(first.get(), "ended@127.0.0.1", "ended-pass");
        settle(30);
        assertTrue(ServiceLocator.getInstance().getServiceManager().getCurrentService().isRegistered());
        // The first activity is fully torn down before the relaunch, as a real restart would do.
        first.pause().stop().destroy();
        // the next start is a new process: no subscription state is held yet
        java.lang.reflect.Field held = app.catalog3.ServiceStateManager.class.getDeclaredField("serviceSubjects");
        // setAccessible lets reflection read the field regardless of its access modifier; clearing
        // the map makes the relaunch ask get-subscription-info again, which the count at 278
        // checks.
        held.setAccessible(true);
        ((java.util.Map<?, ?>) held.get(ServiceLocator.getInstance().serviceHub)).clear();

        // the next start, its splash on: the splash reads the account's state (get-subscription-info)
        AppStart.withConfig(ServiceLocator.getInstance().getAppConfig().splash, "enabled", true, () -> {
            // Counted before launch so the wait ends on the splash's own request.
            int infos = Collections.frequency(appStart.server.requests, "POST xml/get-subscription-info");
            Main main = AppStart.launch().get();
            settle(() -> Collections.frequency(appStart.server.requests, "POST xml/get-subscription-info") > infos, 100);
            settle(20);
            TextView status = main.findViewById(R.id.splash_status);
            assertTrue("the splash is shown", status != null && status.isShown());
            // Compares the whole text, so any extra wording on the splash fails the test.
            assertEquals(context.getString(R.string.splash_subscription_expired), status.getText().toString());
            // Continuing past the splash inside the callback leaves Main beyond it before
            // withConfig returns.
            main.findViewById(R.id.splash_continue).performClick();
            settle(20);
        });
    }
}
