/*
 * Storage listener that, whenever storage changes, has the download service start pending
 * downloads, passing whether the internet is connected right now.
 */
package app.downloading;

import com.evsanor.android.core.downloading.DownloadService;

import app.ui2.NetworkUtils;
import app.ui2.StorageUtils;

public final class ServiceReadyCallback implements StorageUtils.StorageListener {

  public final DownloadService service;

  public ServiceReadyCallback(DownloadService service) {
    this.service = service;
  }

  @Override
  public void onStorageChanged() {
    DownloadService service = this.service;
    service.startPendingDownloads(NetworkUtils.isInternetConnected());
  }
}
