/*
 * Stand-in for Google Play Core's FakeAppUpdateManager (com.google.android.play:app-update; an
 * app-store stand-in, see AppUpdateManager.java): the in-app update manager without a Play Store.
 * It is what the factory hands the app. By itself it offers no update (availability 1), starts no
 * flow and installs nothing; only a test's own calls (setUpdateAvailable, then the user's and the
 * download's steps) make it offer an update and report its installation states to the registered
 * listeners, as Play Core's test double does.
 */
package com.google.android.play.core.appupdate.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public final class FakeAppUpdateManager implements AppUpdateManager {
    private static final int UPDATE_AVAILABLE = 2;
    private static final int PENDING = 1, DOWNLOADING = 2, INSTALLING = 3, DOWNLOADED = 11;

    private final String packageName;
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private boolean updateAvailable;
    private int installStatus;
    private boolean confirmationDialogVisible;
    private boolean installSplashScreenVisible;

    public FakeAppUpdateManager(Context context) {
        packageName = context.getPackageName();
    }

    /** A test's call: from now on the store offers an update (to the given version). */
    public synchronized void setUpdateAvailable(int availableVersionCode) {
        updateAvailable = true;
    }

    @Override
    public synchronized Task<AppUpdateInfo> getAppUpdateInfo() {
        int availability = updateAvailable ? UPDATE_AVAILABLE : AppUpdateInfo.UPDATE_NOT_AVAILABLE;
        return Tasks.forResult(new AppUpdateInfo(packageName, availability, installStatus, null, 0));
    }

    @Override
    public synchronized void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts the store's update dialog when an update is offered; false (no flow) otherwise. */
    @Override
    public synchronized boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
        if (!updateAvailable) {
            return false;
        }
        confirmationDialogVisible = true;
        return true;
    }

    /** Whether the store's update dialog is up (the app started an update flow). */
    public synchronized boolean isConfirmationDialogVisible() {
        return confirmationDialogVisible;
    }

    /** A test's call: the user accepts the update in the store's dialog; it is pending. */
    public void userAcceptsUpdate() {
        synchronized (this) {
            confirmationDialogVisible = false;
        }
        report(PENDING);
    }

    /** A test's call: the update's download starts. */
    public void downloadStarts() {
        report(DOWNLOADING);
    }

    /** A test's call: the update's download completes; the app may now complete the update. */
    public void downloadCompletes() {
        report(DOWNLOADED);
    }

    /** Installs a downloaded update (the install screen comes up); nothing to do otherwise. */
    @Override
    public Task<Void> completeUpdate() {
        synchronized (this) {
            if (installStatus != DOWNLOADED) {
                return Tasks.forResult(null);
            }
            installSplashScreenVisible = true;
        }
        report(INSTALLING);
        return Tasks.forResult(null);
    }

    /** Whether the install screen of a completed update is up. */
    public synchronized boolean isInstallSplashScreenVisible() {
        return installSplashScreenVisible;
    }

    private void report(int status) {
        List<InstallStateUpdatedListener> current;
        synchronized (this) {
            installStatus = status;
            current = new ArrayList<>(listeners);
        }
        InstallState state = new InstallState(status, 0);
        for (InstallStateUpdatedListener listener : current) {
            listener.onStateUpdate(state);
        }
    }
}
