package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.os.Bundle;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.services.ModalTransactionKt;
import testing.AppStart;

/**
 * The free-trial screen on the dialog router over the start (no screen of the start opens it
 * yet): a running trial shows its days left and Continue; an expired one (or one the arguments do
 * not describe) offers Subscribe and Maybe later.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialScreenTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void showsTheDaysLeftOrTheEndedTrial() throws Exception {
        Main main = AppStart.launch().get();
        settle(60);

        Bundle running = new Bundle();
        running.putBoolean("IS_FREE_TRIAL_EXPIRED", false);
        running.putLong("DAYS_LEFT_ON_FREE_TRIAL", 5L);
        open(main, running);
        assertEquals("5 days of free access left", ((TextView) main.findViewById(R.id.free_trial_title)).getText().toString());
        assertEquals(main.getString(R.string.onboarding_continue), ((TextView) main.findViewById(R.id.btn_yes)).getText().toString());
        assertNull(main.findViewById(R.id.btn_no));
        main.getDialogRouterFragment().navigateBack();
        settle(10);

        // no trial state given: the trial counts as ended
        open(main, new Bundle());
        assertEquals(main.getString(R.string.free_trial_expired_title), ((TextView) main.findViewById(R.id.free_trial_title)).getText().toString());
        assertEquals(main.getString(R.string.subscribe), ((TextView) main.findViewById(R.id.btn_yes)).getText().toString());
        assertTrue(main.findViewById(R.id.btn_no).isShown());
    }

    private static void open(Main main, Bundle args) throws InterruptedException {
        main.getDialogRouterFragment().addFragment(new FreeTrialFragment(args), null, ModalTransactionKt.getModalTransaction());
        settle(10);
        assertTrue(main.findViewById(R.id.free_trial_title).isShown());
    }
}
