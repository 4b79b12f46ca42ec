/*
 * Rx consumer with two jobs chosen by a type code. Code 0 watches download events for an
 * IssueLoader: when the pending order's issue is ready, it completes the loader's callback,
 * dismisses its dialog and cancels the event subscription. Any other code refreshes a SessionStore
 * on each sync event.
 */
package app.mylibrary;

import android.text.TextUtils;

import com.evsanor.android.core.catalog.IssueDateInfo;

import app.downloadevents.DownloadEvent2;
import dialogs.SessionStore;
import events.SyncEvent;
import app.ui2.OrderHelper;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
   public final int type;
   public final Object target;

   public ResultConsumer(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void accept(Object value) {
      switch(this.type) {
      case 0: {
         IssueLoader loader = (IssueLoader)this.target;
         DownloadEvent2 event = (DownloadEvent2)value;
         // Locking the loader keeps the reads of pendingParams and the clearing of the
         // subscription from interleaving with other code that locks the same loader.
         synchronized(loader) {
            if(event.item.isReady()) {
               OrderHelper.OrderState pending = loader.pendingParams;
               if(pending != null && !TextUtils.isEmpty(pending.issueCode)) {
                  OrderHelper.OrderState params = loader.pendingParams;
                  IssueDateInfo issueDate = params.issueDate;
                  // Both the cid and the issue date must match. For example, a ready event for the
                  // same cid but another date is ignored, and the subscription stays active.
                  if(issueDate != null && issueDate.date != null && params.issueCode.equals(event.item.getCid())
                        && event.item.getIssueDate().equals(loader.pendingParams.issueDate.date)) {
                     OrderHelper.BooleanCallback callback = loader.callback;
                     if(callback != null) {
                        callback.onComplete(true);
                        // The dialog is dismissed only when a callback existed to complete.
                        loader.dismissDialog();
                     }

                     io.reactivex.internal.subscribers.LambdaSubscriber subscription = loader.subscription;
                     if(subscription != null) {
                        io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(subscription);
                        // Clearing the field after cancel means later checks see no active
                        // subscription.
                        loader.subscription = null;
                     }
                  }
               }
            }
         }
         return;
      }
      default: {
         SessionStore store = (SessionStore)this.target;
         SyncEvent event = (SyncEvent)value;
         int counter = SessionStore.instanceCount;
         store.refresh();
         return;
      }
      }
   }
}
