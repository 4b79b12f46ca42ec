package com.evsanor.android.oem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.evsanor.android.core.Service;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.di.ServiceLocator;
import testing.AppStart;

/**
 * A returning user's start reuses the stored device account (no second registration) and lands on
 * Home, which lists the served stories again (the home feed the first start's Home paged is started over), the cards with their images.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSecondStartTest {

    @Rule
    public final AppStart appStart = new AppStart();

    private ActivityController<Main> start(String waitFor, int count) throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        AppStart.settle(() -> Collections.frequency(appStart.server.requests, waitFor) >= count, 60);
        return controller;
    }

    /** The texts Home's list shows once it shows the first served story (or as it stands after the wait). */
    static List<String> homeStories(ActivityController<Main> controller) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        AppStart.settle(() -> {
            texts.clear();
            AppStart.collect(controller.get().findViewById(R.id.recycler_view), texts);
            return texts.contains("Harbour bridge reopens after repairs");
        }, 150);
        return texts;
    }

    @Test
    public void secondStartReusesTheDeviceAccountAndShowsHomesStories() throws Exception {
        ActivityController<Main> firstStart = start("POST xml/get-user-info", 1);
        homeStories(firstStart);
        firstStart.pause().stop().destroy();
        Service first = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertNotNull(first);

        int registered = Collections.frequency(appStart.server.requests, "POST xml/register-device");

        ActivityController<Main> secondStart = start("POST xml/register-device", registered + 1);
        Main main = secondStart.get();

        assertEquals(appStart.server.requests.toString(), registered, Collections.frequency(appStart.server.requests, "POST xml/register-device"));
        Service service = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        assertEquals(first.activationId, service.activationId);
        ViewGroup bar = main.findViewById(R.id.navigation_bar);
        assertEquals(4, bar.getChildCount());
        assertNotNull(main.findViewById(R.id.tab_home));
        List<String> stories = homeStories(secondStart);
        assertTrue(appStart.server.requests.toString() + stories, stories.contains("Harbour bridge reopens after repairs"));
        // the first card's image is sized to the card and shows its picture
        AppStart.settle(() -> firstImage(main).getWidth() > 0 && firstImage(main).getDrawable() != null, 30);
        assertTrue(firstImage(main).getWidth() > 0 && firstImage(main).getDrawable() != null);
    }

    private static android.widget.ImageView firstImage(Main main) {
        return main.findViewById(R.id.recycler_view).findViewById(R.id.article_image);
    }
}
