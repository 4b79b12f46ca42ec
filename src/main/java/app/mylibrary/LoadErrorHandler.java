/*
 * Rx error consumer for an issue load. It closes the loader's dialog, logs the throwable, and then
 * reports the fixed result it was built with to the callback.
 */
package app.mylibrary;

import app.issue.IdleAwareActivity;
import app.ui2.OrderHelper;

public final class LoadErrorHandler implements io.reactivex.functions.Consumer {
   public final IssueLoader loader;
   public final OrderHelper.BooleanCallback callback;
   public final IdleAwareActivity activity;
   public final boolean result;

   public LoadErrorHandler(IssueLoader loader, OrderHelper.BooleanCallback callback, IdleAwareActivity activity, boolean result) {
      this.loader = loader;
      this.callback = callback;
      this.activity = activity;
      this.result = result;
   }

   @Override
   public final void accept(Object value) {
      Throwable error = (Throwable)value;
      this.loader.dismissDialog();
      timber.log.Timber.e(error);
      OrderHelper.BooleanCallback callback = this.callback;
      // The callback is skipped when absent or when the activity is finishing, so no follow-up
      // runs on a closing screen.
      if(callback != null && !this.activity.isFinishing()) {
         callback.onComplete(this.result);
      }
   }
}
