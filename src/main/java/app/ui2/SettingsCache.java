/*
 * A lazily built singleton. Its constructor injects its fields, then saves the installed app
 * version in user settings when none is saved or the saved version differs from versionName.
 */
package app.ui2;

import android.text.TextUtils;

import app.analytics3.CompositeAnalyticsTracker;

import app.di.ServiceLocator;
import app.di.TitleWeightCalculator;

import app.providers.UserSettings;

import parsing.DateFormats;

import java.text.SimpleDateFormat;

public final class SettingsCache {

    public long lastCheckTime;
    public CompositeAnalyticsTracker syncState;
    public UserSettings settings;
    public int version;

    public SettingsCache() {
        ServiceLocator.getInstance();
        TitleWeightCalculator.instance.injectSearchView(this);
        UserSettings s = settings;
        String saved = s.preferences.getString("current_version_installed_time", null);
        SimpleDateFormat fmt = DateFormats.DATE_FORMAT;
        if (!TextUtils.isEmpty(saved)) {
            // split takes a regex, so the pipe is escaped. For example, a saved "5.2|x" checked
            // against versionName "5.3" leads to a fresh save.
            String[] parts = saved.split("\\|");
            String v = parts[0];
            String cur = s.appInfo.versionName;
            if (!cur.equals(v)) {
                s.saveInstalledVersion();
            }
        } else {
            s.saveInstalledVersion();
        }
    }

    public static SettingsCache getInstance() {
        // Double-checked locking: the unlocked read skips the lock once the instance is built, and
        // the locked re-read stops two threads from each constructing one. volatile ensures a
        // thread that reads non-null sees a fully built object.
        SettingsCache out = instance;
        if (out == null) {
            synchronized (SettingsCache.class) {
                out = instance;
                if (out == null) {
                    out = new SettingsCache();
                    instance = out;
                }
            }
        }
        return out;
    }

    public static volatile SettingsCache instance;
}
