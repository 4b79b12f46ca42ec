package com.evsanor.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import app.bundles.payment.BundlePaymentOptionsFragment;
import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import app.subscriptions.SubscriptionManager;
import testing.AppStart;

/**
 * A publication's order screen (opened from its link): its auto-download switch subscribes
 * the publication (create-order2) and is shown on (and Follow selected) when the screen opens again, until it is
 * switched off (delete-order); a day picked in its calendar is ordered and its issue's screen shows it;
 * Download of a paid issue without access leads to its payment options.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreenTest {

    @Rule
    public final AppStart appStart = new AppStart();

    /** Starts Main from the publication's link and waits for its order screen's issue dates. */
    private ActivityController<Main> open(String link) throws Exception {
        int dates = Collections.frequency(appStart.server.requests, "POST xml/get-issue-dates");
        ActivityController<Main> main = AppStart.launch(link);
        settle(() -> Collections.frequency(appStart.server.requests, "POST xml/get-issue-dates") > dates, 100);
        settle(20);
        assertTrue(String.valueOf(top(main)), top(main) instanceof OrderFragment);
        return main;
    }

    private static Fragment top(ActivityController<Main> main) {
        return main.get().getRouterFragment().getTopBaseFragment();
    }

    /** The reader's tap on the auto-download switch. */
    private static void tap(CompoundButton button) {
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    @Test
    public void autoDownloadSwitchIsKept() throws Exception {
        ActivityController<Main> main = open("xalokpaper2://open/us/market-weekly");
        CompoundButton autoDownload = top(main).requireView().findViewById(R.id.order_cb_subscribe);
        assertFalse(autoDownload.isChecked());
        tap(autoDownload);
        settle(() -> appStart.server.requests.contains("POST xml/create-order2"), 100);
        settle(30);
        assertNotNull(appStart.server.requests.toString(), SubscriptionManager.findSubscription(
                ServiceLocator.getInstance().getServiceManager().getActiveService(), "9002"));
        main.close();

        // Opened again, the screen shows the publication subscribed; switched off, it is not.
        main = open("xalokpaper2://open/us/market-weekly");
        autoDownload = top(main).requireView().findViewById(R.id.order_cb_subscribe);
        assertTrue(autoDownload.isChecked());
        assertTrue(top(main).requireView().findViewById(R.id.orderscreen_follow_button).isSelected());
        tap(autoDownload);
        settle(() -> appStart.server.requests.contains("POST xml/delete-order"), 100);
        settle(30);
        assertNull(SubscriptionManager.findSubscription(
                ServiceLocator.getInstance().getServiceManager().getActiveService(), "9002"));
    }

    @Test
    public void pickedDayIsOrderedAndShown() throws Exception {
        ActivityController<Main> main = open("xalokpaper2://open/us/market-weekly");
        Fragment picked = top(main);
        assertTrue(AppStart.findText(picked.requireView().findViewById(R.id.calendarView), "2").performClick());
        // The picked issue is ordered (get-issues), then its own order screen shows it chosen.
        settle(() -> top(main) != picked && top(main) instanceof OrderFragment, 100);
        settle(20);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST xml/get-issues"));
        assertTrue(String.valueOf(top(main)), top(main) != picked && top(main) instanceof OrderFragment);
        assertTrue(AppStart.findText(top(main).requireView().findViewById(R.id.calendarView), "2").isSelected());
    }

    @Test
    public void freeIssueIsDownloadedAndOpened() throws Exception {
        ActivityController<Main> main = open("xalokpaper2://open/us/market-weekly");
        assertTrue(top(main).requireView().findViewById(R.id.order_btn_ok).performClick());
        // Granted (get-issues), the issue comes into My Library, is downloaded and opens in the reader.
        Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-09");
        MyLibraryItem[] item = new MyLibraryItem[1];
        settle(() -> (item[0] = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate("9002", date)) != null
                && item[0].isComplete() && Shadows.shadowOf(main.get()).peekNextStartedActivity() != null, 300);
        assertNotNull("in My Library " + appStart.server.requests, item[0]);
        assertTrue("complete " + appStart.server.requests, item[0].isComplete());
        Intent reader = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the reader is started", reader);
        assertEquals(NewspaperView.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void paidIssueLeadsToPaymentOptions() throws Exception {
        ActivityController<Main> main = open("xalokpaper2://open/gb/morning-ledger");
        View view = top(main).requireView();
        assertTrue(view.findViewById(R.id.order_btn_ok).performClick());
        settle(() -> top(main) instanceof BundlePaymentOptionsFragment, 100);
        assertTrue(appStart.server.requests.toString(), top(main) instanceof BundlePaymentOptionsFragment);
        assertNotNull(AppStart.findText(top(main).requireView(), "Morning Ledger, this issue"));
    }
}
