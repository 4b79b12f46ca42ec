/*
 * Stand-in for Google Play Core's in-app update library (com.google.android.play:app-update 2.1.0
 * and core 1.7.2/1.9.0 are served here): an app-store service, which the project does not rebuild
 * (the real manager asks the Play Store app, which is not here). Only the members the app calls.
 * There is no Play Store here: the factory's manager (testing.FakeAppUpdateManager) answers "no
 * update available" unless a test offers one.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public interface AppUpdateManager {
    Task<AppUpdateInfo> getAppUpdateInfo();

    void registerListener(InstallStateUpdatedListener listener);

    void unregisterListener(InstallStateUpdatedListener listener);

    boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode);

    Task<Void> completeUpdate();
}
