/*
 * Stand-in for Google Play Core's InstallState (in-app updates; an app-store stand-in, see
 * AppUpdateManager.java): the state of an update's installation. Only the members the app reads.
 */
package com.google.android.play.core.install;

public final class InstallState {
    private final int installStatus;
    private final int installErrorCode;

    public InstallState(int installStatus, int installErrorCode) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
    }

    public int installStatus() {
        return installStatus;
    }

    public int installErrorCode() {
        return installErrorCode;
    }
}
