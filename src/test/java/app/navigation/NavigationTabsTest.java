package app.navigation;

import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppStart;

/** After the start, each tab of the bar opens its screen on the content router. */
// its own sandbox (as the start command draws): the app's singletons are not shared with the start test
@RunWith(RobolectricTestRunner.class)
public class NavigationTabsTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void eachTabOpensItsScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);

        click(main, R.id.tab_local_store);
        assertShown(main, "app.publications3.PublicationsHubFragment");
        click(main, R.id.tab_my_library);
        // with the new login (config_use_new_login) the library tab shows My Library
        assertShown(main, "app.ui3.MyLibraryFragment");
        click(main, R.id.tab_more);
        assertShown(main, "app.settings.SettingsAllFragment");
        click(main, R.id.tab_home);
        assertShown(main, "home.HomeFragment");
    }

    private void click(Main main, int id) throws Exception {
        assertTrue(main.findViewById(id).performClick());
        settle(30);
    }

    private static void assertShown(Main main, String className) {
        List<String> shown = new ArrayList<>();
        collect(main.getSupportFragmentManager(), shown);
        assertTrue(className + " not in " + shown, shown.contains(className));
    }

    private static void collect(FragmentManager manager, List<String> out) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment.isAdded() && !fragment.isHidden() && fragment.getView() != null
                    && fragment.getView().isShown()) {
                out.add(fragment.getClass().getName());
            }
            collect(fragment.getChildFragmentManager(), out);
        }
    }
}
