package app.downloading;

/**
 * Start and stop requests for a download, identified by the item's id.
 */
public interface DownloadServiceApi {

  void requestStart(long id);

  void requestStop(long id);

  /** Whether the app is held in offline mode (the offline_mode setting): nothing is loaded online then. */
  boolean isOfflineMode();

  /** Whether downloads are paused (by the user's setting, or while the sync is paused). */
  boolean isPaused();
}
