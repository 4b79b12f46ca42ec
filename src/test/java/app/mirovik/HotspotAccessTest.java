package app.mirovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.di.ServiceLocator;
import home.HomeFragment;
import testing.AppStart;

/**
 * With the location permission, the device arriving in a sponsored hotspot gets its free access, the sponsor's popup
 * and Home's hotspot button; leaving it, the next search (after the answer's expiration) ends the access.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotAccessTest {

    @Rule
    public final AppStart appStart = new AppStart();

    private ActivityController<Main> start(String waitFor, int count) throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        AppStart.settle(() -> Collections.frequency(appStart.server.requests, waitFor) >= count, 60);
        return controller;
    }

    @Test
    public void inAHotspotTheAppGrantsItsAccessAndShowsTheSponsor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the start asks the location manager for the device's position (none known yet)
        ActivityController<Main> main = start("POST xml/get-user-info", 1);
        assertTrue(ServiceLocator.getInstance().mirovikControllerValue().lastLocation() == null);

        // the device's position arrives: inside the data's "City Library" hotspot (150 m around 51.5299, -0.1276)
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.5300);
        here.setLongitude(-0.1275);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        AppStart.settle(() -> ServiceLocator.getInstance().mirovikControllerValue().settings.isActive(), 60);

        Settings settings = ServiceLocator.getInstance().mirovikControllerValue().settings;
        assertTrue(appStart.server.requests.toString(), settings.isActive());
        assertEquals("City Library", settings.getName());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("the sponsor's popup", popup);
        assertEquals(app.getString(R.string.mirovik_popup_message, "City Library"),
                ((TextView) popup.getContentView()).getText().toString());
        // Home's floating hotspot button shows itself while the device stands in the hotspot
        View button = main.get().findViewById(R.id.hotSpot);
        assertEquals(View.VISIBLE, button.getVisibility());

        // the device leaves the hotspot: the search the answer's expiration schedules ends the access
        Location away = new Location(here);
        away.setLatitude(51.6000);
        away.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(away);
        int searches = Collections.frequency(appStart.server.requests, "POST xml/get-mirovik-status");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        AppStart.settle(() -> !ServiceLocator.getInstance().mirovikControllerValue().settings.isActive(), 60);
        AppStart.settle(5);
        assertEquals(searches + 1, Collections.frequency(appStart.server.requests, "POST xml/get-mirovik-status"));
        assertFalse(ServiceLocator.getInstance().mirovikControllerValue().settings.isActive());
        assertFalse("the sponsor's popup is taken down", popup.isShowing());
        assertTrue("the hotspot button hides", button.getVisibility() != View.VISIBLE);
        main.pause().stop().destroy();
    }

    /** Home's hotspot listener lives as long as Home's view: each return to Home (its view made again) leaves one, not one more. */
    @Test
    public void homeListensOnceAfterEachReturn() throws Exception {
        ActivityController<Main> main = start("POST xml/get-user-info", 1);
        AppStart.settle(30);
        MirovikController controller = ServiceLocator.getInstance().mirovikControllerValue();
        int[] listening = new int[2];
        View[] views = new View[2];
        for (int i = 0; i < 2; i++) {
            assertTrue(main.get().findViewById(R.id.tab_more).performClick());
            AppStart.settle(30);
            assertTrue(main.get().findViewById(R.id.tab_home).performClick());
            AppStart.settle(30);
            views[i] = AppStart.find(main.get().getSupportFragmentManager(), HomeFragment.class).getView();
            listening[i] = listeners(controller);
        }
        assertTrue("Home's view is made again", views[0] != null && views[1] != null && views[0] != views[1]);
        assertEquals(listening[0], listening[1]);
    }

    /** The observers of the controller's state. */
    public static int listeners(MirovikController controller) throws Exception {
        Field subject = MirovikController.class.getDeclaredField("statusSubject");
        subject.setAccessible(true);
        Field subscribers = io.reactivex.subjects.BehaviorSubject.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        return ((Object[]) ((AtomicReference<?>) subscribers.get(subject.get(controller))).get()).length;
    }
}
