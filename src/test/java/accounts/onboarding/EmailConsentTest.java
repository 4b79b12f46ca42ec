package accounts.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;
import android.widget.CompoundButton;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.services.ModalTransactionKt;
import testing.AppStart;

/**
 * The e-mail consent screen, on the dialog router over the start: a consent the server
 * refuses (a device account has none) is rolled back with the app's network error; signed in, a
 * consent turned on is saved on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailConsentTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void aRefusedConsentIsRolledBackASignedInOneIsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);

        // the device account: the server refuses, the switch goes back off with the error
        CompoundButton news = openConsents(main);
        news.setChecked(true);
        settle(20);
        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("PUT api/v1/accounts/current/consents"));
        assertFalse(news.isChecked());
        assertEquals(context.getString(R.string.error_network_error), ShadowToast.getTextOfLatestToast());
        main.getDialogRouterFragment().navigateBack();
        settle(10);

        // signed in with the email form, the consent is kept on the account
        AppStart.signIn(main, "reader@127.0.0.1", "reader-pass");
        settle(30);
        news = openConsents(main);
        news.setChecked(true);
        settle(20);
        assertTrue(news.isChecked());
        assertTrue(appStart.server.consents.toString(),
                appStart.server.consents.get("reader@127.0.0.1").get("newsDigest").getAsBoolean());
    }

    /** The consent screen on the dialog router (no screen of the start opens it yet); its news switch. */
    private static CompoundButton openConsents(Main main) throws InterruptedException {
        main.getDialogRouterFragment().addFragment(new EmailConsentFragment(), null, ModalTransactionKt.getModalTransaction());
        settle(10);
        CompoundButton news = main.findViewById(R.id.email_consent_news_switch);
        assertTrue(news.isShown());
        assertFalse(news.isChecked());
        return news;
    }
}
