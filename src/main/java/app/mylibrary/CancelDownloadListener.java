/*
 * Cancels the loader's running subscription when the download dialog is cancelled, so a cancelled
 * dialog also stops its load. Nothing happens when no subscription is held.
 */
package app.mylibrary;

import android.content.DialogInterface;

public final class CancelDownloadListener implements DialogInterface.OnCancelListener {
   public final IssueLoader loader;

   public CancelDownloadListener(IssueLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      io.reactivex.internal.subscribers.LambdaSubscriber subscription = this.loader.subscription;
      if(subscription != null) {
         io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(subscription);
      }
   }
}
