package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppStart.settle;

import android.view.View;
import android.widget.TextView;

import com.evsanor.android.oem.Main;
import com.evsanor.android.view.WebViewerLayout;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.ServiceLocator;
import testing.AppStart;

/** More's About row shows the version and the configured links; a link opens in the web viewer, the version leaves. */
@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void aboutShowsVersionAndOpensLinks() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        Main main = controller.get();
        settle(60);
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        assertTrue(main.findViewById(R.id.settings_about).performClick());
        settle(20);

        TextView version = main.findViewById(R.id.tv_version);
        // the installed version, as the package manager reports it
        String installed = ServiceLocator.getInstance().settingsStore.getSaveVersionName();
        assertEquals(main.getString(R.string.about_version, installed), version.getText().toString());
        // no address configured: that link is hidden
        assertEquals(View.GONE, main.findViewById(R.id.about_link).getVisibility());
        TextView terms = main.findViewById(R.id.about_primary_link);
        assertEquals("Terms of use", terms.getText().toString());
        assertTrue(terms.performClick());
        settle(5);
        // the page opens in the app's web viewer, over About
        WebViewerLayout page = main.findViewById(R.id.webview);
        assertEquals("https://127.0.0.1/terms", shadowOf(page.webView).getLastLoadedUrl());
        main.onBackPressed();
        settle(5);
        assertNull(main.findViewById(R.id.webview));

        // the version leaves the screen
        assertTrue(version.performClick());
        settle(10);
        assertNull(main.findViewById(R.id.tv_version));
        controller.pause().stop().destroy();
    }
}
