/*
 * Stand-in for Google Play Core's AppUpdateOptions (in-app updates; an app-store stand-in, see
 * AppUpdateManager.java).
 */
package com.google.android.play.core.appupdate;

public final class AppUpdateOptions {
    private final int updateType;

    private AppUpdateOptions(int updateType) {
        this.updateType = updateType;
    }

    public static AppUpdateOptions defaultOptions(int updateType) {
        return new AppUpdateOptions(updateType);
    }

    public int appUpdateType() {
        return updateType;
    }
}
