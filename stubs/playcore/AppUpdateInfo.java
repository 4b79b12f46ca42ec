/*
 * Stand-in for Google Play Core's AppUpdateInfo (in-app updates; an app-store stand-in, see
 * AppUpdateManager.java): what the store says about an update of the app. Only the members the app
 * reads.
 */
package com.google.android.play.core.appupdate;

public final class AppUpdateInfo {
    public static final int UPDATE_NOT_AVAILABLE = 1;

    private final String packageName;
    private final int updateAvailability;
    private final int installStatus;
    private final Integer clientVersionStalenessDays;
    private final int updatePriority;

    public AppUpdateInfo(String packageName, int updateAvailability, int installStatus,
                         Integer clientVersionStalenessDays, int updatePriority) {
        this.packageName = packageName;
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.updatePriority = updatePriority;
    }

    public String packageName() {
        return packageName;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public int installStatus() {
        return installStatus;
    }

    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    public int updatePriority() {
        return updatePriority;
    }

    /** An update type is allowed only when an update is available (2). */
    public boolean isUpdateTypeAllowed(AppUpdateOptions options) {
        return updateAvailability == 2;
    }
}
