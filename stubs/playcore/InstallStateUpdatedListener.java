/*
 * Stand-in for Google Play Core's InstallStateUpdatedListener (in-app updates; not on Maven Central).
 */
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
