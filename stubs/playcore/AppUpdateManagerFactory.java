/*
 * Stand-in for Google Play Core's AppUpdateManagerFactory (in-app updates; an app-store stand-in,
 * see AppUpdateManager.java). There is no Play Store here: the manager it hands out is Play Core's
 * test double (testing.FakeAppUpdateManager), which offers no update unless a test tells it to. One
 * manager per application (the app's code shares it), a new one for a new application.
 */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {
    private static Context application;
    private static AppUpdateManager instance;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || application != app) {
            application = app;
            instance = new FakeAppUpdateManager(app);
        }
        return instance;
    }
}
