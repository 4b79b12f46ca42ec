/*
 * Works out once, at construction, whether data collection starts enabled, and keeps that answer
 * beside the given settings store. A boolean saved under the key in the preferences file for this
 * persistence key wins. Failing that, the same key in the app manifest's meta-data is used. If
 * neither has it, or the package lookup fails, the answer is true.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import resources.ColorResources;

import settings.Settings;

public final class DataCollectionConfig {
    public final Settings store;

    public final boolean dataCollectionEnabled;

    public DataCollectionConfig(Context context, String persistenceKey, Settings store) {
        // touches ColorResources so that it is initialised before the context is resolved
        Object lock = ColorResources.lock;
        Context applicationContext = ColorResources.ContextResolver.resolve(context);
        // Each persistence key gets its own preferences file, opened in private mode (0).
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);

        this.store = store;
        boolean enabled = true;
        if (sharedPreferences.contains("firebase_data_collection_default_enabled")) {
            enabled = sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                if (packageManager != null) {
                    // 128 is PackageManager.GET_META_DATA; without that flag the returned metaData
                    // would be null.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 128);
                    if (applicationInfo != null) {
                        BaseBundle metaData = applicationInfo.metaData;
                        // The key check matters because Bundle.getBoolean returns false for an
                        // absent key, which would override the true default.
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            enabled = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default value
            }
        }
        this.dataCollectionEnabled = enabled;
    }
}
