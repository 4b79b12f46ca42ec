/*
 * Rx error consumer that logs each throwable it receives through Timber under the
 * "MyLibraryController" tag.
 */
package app.mylibrary;

public final class ErrorLogger implements io.reactivex.functions.Consumer {
   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
      timber.log.Timber.Forest logger = timber.log.Timber.Forest;
      logger.tag("MyLibraryController");
      logger.e(error);
   }
}
