package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.settle;

import android.app.Activity;
import android.content.Intent;

import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.Service;
import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.di.ServiceLocator;
import io.piano.android.id.PianoIdAuthResultContract;
import testing.AppStart;

/**
 * The Piano ID screen opens Piano's sign-in page; the page's token is exchanged with the service
 * (a request key, then the external authorization) and the device is registered with that key: the
 * Piano account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PianoIdSignInTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void pianoTokenSignsTheAccountIn() throws Exception {
        Main main = AppStart.launch().get();
        settle(() -> appStart.server.requests.contains("POST xml/get-user-info"), 60);
        RouterFragment router = (RouterFragment) main.getSupportFragmentManager().findFragmentById(R.id.dialog_fragment_container);
        router.addFragment(new PianoIdFragment(), null, transaction -> kotlin.Unit.INSTANCE);
        settle(10);

        // Piano's sign-in page, answered as it answers once the reader signed in there
        ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no sign-in page", page);
        assertEquals(PianoIdAuthResultContract.ACTION_SIGN_IN, page.intent.getAction());
        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK,
                new Intent().putExtra(PianoIdAuthResultContract.KEY_TOKEN, "piano-access-1003"));
        settle(() -> {
            Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
            return current != null && current.isRegistered();
        }, 80);

        assertTrue(appStart.server.requests.toString(), appStart.server.requests.contains("POST api/ExternalAuth/AuthorizeExtAuth"));
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertTrue(appStart.server.requests.toString(), service != null && service.isRegistered());
        assertEquals("piano@127.0.0.1", service.userName);
    }
}
