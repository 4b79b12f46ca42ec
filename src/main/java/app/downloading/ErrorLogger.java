/*
 * RxJava consumer that logs a Throwable through Timber under the DownloadService tag.
 */
package app.downloading;

public final class ErrorLogger implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object param) {
        Throwable err = (Throwable) param;
        timber.log.Timber.Forest.tag("DownloadService");
        timber.log.Timber.Forest.e(err);
    }
}
