package accounts.onboarding;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.findText;
import static testing.AppStart.settle;

import android.content.Context;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.ServiceLocator;
import testing.AppStart;

/**
 * On a device that has not allowed notifications, the first start's Home asks for them
 * (the push prompt), which a rotation keeps; Maybe later closes it, the answer is stored, and the next start does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPromptTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void promptShownOnceThenTheStoredAnswerStopsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.POST_NOTIFICATIONS");
        String title = context.getString(R.string.push_notifications_request_title);

        org.robolectric.android.controller.ActivityController<Main> first = AppStart.launch();
        Main main = first.get();
        settle(() -> findText(main.getWindow().getDecorView(), title) != null, 80);
        assertNotNull("no push prompt over Home", findText(main.getWindow().getDecorView(), title));
        assertFalse(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("show_notifications_request", true));

        // a rotation makes the screen again, the prompt with it
        first.recreate();
        settle(10);
        Main rotated = first.get();
        TextView later = findText(rotated.getWindow().getDecorView(), context.getString(R.string.maybe_later));
        assertTrue(later.performClick());
        settle(10);
        assertNull(findText(rotated.getWindow().getDecorView(), title));
        assertNotNull(rotated.findViewById(R.id.navigation_bar));

        // the next start (a new process: its prompt not yet tried) reads the stored answer
        first.pause().stop().destroy();
        app.issue.FeatureFlags.enabled = false;
        Main next = AppStart.launch().get();
        settle(60);
        assertNotNull(next.findViewById(R.id.tab_home));
        assertNull(findText(next.getWindow().getDecorView(), title));
    }
}
