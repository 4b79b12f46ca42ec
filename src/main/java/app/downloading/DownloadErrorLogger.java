/*
 * Joins download status parts into one string, and logs download errors under the DownloadService
 * tag.
 */
package app.downloading;

public final class DownloadErrorLogger implements io.reactivex.functions.Consumer {

    /**
     * Appends the parts in order with no separators, so ("tries ", 3, " stopped ", 30, "s") gives
     * "tries 3 stopped 30s".
     */
    public static String formatMessage(String message, int attempts, String stopped, int timeout, String postfix) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(attempts);
        sb.append(stopped);
        sb.append(timeout);
        sb.append(postfix);
        return sb.toString();
    }

    @Override
    public void accept(Object param) {
        Throwable err = (Throwable) param;
        timber.log.Timber.Forest.tag("DownloadService");
        timber.log.Timber.Forest.e(err);
    }
}
