package app.downloading;

/**
 * Start and stop requests for a download, identified by the item's id.
 */
public interface DownloadServiceApi {

  void requestStart(long id);

  void requestStop(long id);
}
