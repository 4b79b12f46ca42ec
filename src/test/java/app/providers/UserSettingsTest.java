package app.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsTest {

    @Test
    public void configurationReadsTheResourceDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfiguration config = new AppConfiguration(context);
        assertEquals(context.getPackageName(), config.appId);
        assertEquals(AppConfiguration.AccessMode.None, config.catalog.accessMode);
        assertEquals(AppConfiguration.ShowFrequency.Once, config.splash.frequency);
        assertSame(config.newsFeed.rssMode, config.getTabMode());
        assertEquals("latest-news", config.newsFeed.newsUrlName);
        // one resource behind both names, so they cannot disagree
        assertEquals(config.hotspot.enabled, !config.hotspot.disabled);
        assertEquals(config.features.favoritesEnabled, config.favorites.isEnabled);
    }

    @Test
    public void settingsFollowTheirPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        UserSettings settings = new UserSettings(context, new AppConfiguration(context), null);
        assertSame(settings.preferences, settings.prefs);

        // a write by any caller is seen in the cached fields
        settings.preferences.edit().putLong("postpone_sleep", UserSettings.POSTPONE_SLEEP_VALUES[2]).commit();
        assertEquals(UserSettings.POSTPONE_SLEEP_VALUES[2], settings.idleTimeoutMs);
        assertEquals(2, settings.getPostponeSleepIndex());
        assertEquals(UserSettings.POSTPONE_SLEEP_VALUES.length, settings.getPostponeSleepTitles().length);

        settings.preferences.edit().putInt("theme", UserSettings.ThemeMode.DARK.ordinal()).commit();
        assertTrue(settings.isNightMode());

        settings.setSinglePageMode("cid1", true);
        assertTrue(settings.issuePrefs.getBoolean("single_page_mode_cid" + "cid1", false));

        // a tip is offered once
        ArrayList<String> tips = new ArrayList<>();
        settings.filterTips(tips, new String[]{"tip"});
        assertEquals(1, tips.size());
        tips.clear();
        settings.filterTips(tips, new String[]{"tip"});
        assertTrue(tips.isEmpty());

        assertFalse(settings.isWifiOnly());
        assertTrue(settings.isDownloadAllowed());
    }
}
