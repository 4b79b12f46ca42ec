package app.bundles.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.di.ServiceLocator;
import app.mylibrary.IssueLoader;
import testing.AppStart;

/**
 * Ordering a paid issue the server does not give opens the payment options (the issue's store
 * products and the bundle that includes it); choosing one (a product or the bundle) runs the store's
 * billing flow, which, unpaid, leaves the issue locked.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentOptionsTest {

    @Rule
    public final AppStart appStart = new AppStart();

    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder text = new StringBuilder();
            collect(row, text);
            texts.add(text.toString().trim());
        }
        return texts;
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    @Test
    public void paidIssueShowsOffersAndStaysLockedUnpaid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);

        // The issue of a paid publication is opened as the app opens an issue: through the
        // activity's issue loader, which orders it from the server (get-issues).
        IssueLoader loader = ServiceLocator.getInstance().getLibraryHelper(main);
        loader.issueKey = "9001";
        loader.issueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-16");
        loader.service = ServiceLocator.getInstance().getServiceManager().currentService();
        loader.openIssue();
        for (int i = 0; i < 100 && !appStart.server.requests.contains("POST xml/get-issues"); i++) settle(1);
        settle(40);

        Fragment top = main.getRouterFragment().getTopBaseFragment();
        assertTrue(top + " " + appStart.server.requests, top instanceof BundlePaymentOptionsFragment);
        RecyclerView list = top.requireView().findViewById(R.id.oem_bundles_payment_options_list);
        List<String> rows = rowTexts(list);
        assertEquals(rows.toString(), 3, rows.size());
        assertTrue(rows.toString(), rows.contains("Morning Ledger, this issue"));
        assertTrue(rows.toString(), rows.contains("All news titles £9.99 a month"));

        // Choosing the single issue runs the store's billing flow; no purchase is made.
        BillingClient.launchedFlows.clear();
        int orders = java.util.Collections.frequency(appStart.server.requests, "POST xml/get-issues");
        list.getChildAt(rows.indexOf("Morning Ledger, this issue")).performClick();
        settle(20);
        assertEquals(List.of("ledger.issue"), BillingClient.launchedFlows);
        assertEquals(context.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // Choosing the bundle runs the billing flow for the bundle's product, unpaid as well.
        ShadowToast.reset();
        list.getChildAt(rows.indexOf("All news titles £9.99 a month")).performClick();
        settle(20);
        assertEquals(List.of("ledger.issue", "701"), BillingClient.launchedFlows);
        assertEquals(context.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // Unpaid, the issue stays locked: it is not ordered again and the payment options stay.
        assertEquals(orders, java.util.Collections.frequency(appStart.server.requests, "POST xml/get-issues"));
        assertTrue(main.getRouterFragment().getTopBaseFragment() instanceof BundlePaymentOptionsFragment);
        assertNull(ServiceLocator.getInstance().myLibraryCatalogProvider.get().findByIdAndDate("9001", loader.issueDate));
    }
}
