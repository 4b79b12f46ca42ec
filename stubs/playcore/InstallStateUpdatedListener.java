/*
 * Stand-in for Google Play Core's InstallStateUpdatedListener (in-app updates; an app-store
 * stand-in, see AppUpdateManager.java).
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
