/*
 * Stand-in for Google Play Core's AppUpdateManagerFactory (in-app updates; not on Maven Central).
 * Its manager has no Play Store behind it: it reports no update available (availability 1, install
 * status 0), keeps the listeners it is given and never calls them, and starts no update flow.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManagerFactory {
    private static AppUpdateManager instance;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        if (instance == null) {
            instance = new NoStoreUpdateManager(context.getPackageName());
        }
        return instance;
    }

    private static final class NoStoreUpdateManager implements AppUpdateManager {
        private final String packageName;
        final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

        NoStoreUpdateManager(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return Tasks.forResult(new AppUpdateInfo(packageName, AppUpdateInfo.UPDATE_NOT_AVAILABLE, 0, null, 0));
        }

        @Override
        public synchronized void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) {
            return false;
        }

        @Override
        public Task<Void> completeUpdate() {
            return Tasks.forResult(null);
        }
    }
}
