/*
 * Reports downloads as paused when the given service is paused, when the user paused downloads, or
 * when sync is paused.
 */
package app.files;

import app.di.ServiceLocator;

import app.providers.AppConfiguration;

import com.evsanor.android.core.Service;

public final class ServiceStatus {

    public static boolean isDownloadPaused(Service service) {
        AppConfiguration config = ServiceLocator.getInstance().getAppConfig();
        return service != null && service.isPaused() || config.downloads.pausedByUser || config.sync.paused;
    }
}
