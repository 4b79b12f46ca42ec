/*
 * Continues an IssueLoader's open after an order. In cellular-only mode it first adjusts the
 * stored item's activation, then calls checkPurchaseAndOpen with the loader's second callback and
 * order state.
 */
package app.mylibrary;

import app.dradavo.MyLibraryItem;
import app.ui2.NetworkUtils;
import app.ui2.OrderHelper;

public final class RefreshTask implements Runnable {
   public final IssueLoader loader;
   public final boolean success;

   public RefreshTask(IssueLoader loader, boolean success) {
      this.loader = loader;
      this.success = success;
   }

   @Override
   public final void run() {
      IssueLoader loader = this.loader;
      boolean offline = loader.isOffline;
      if(NetworkUtils.isCellularOnlyMode()) {
         MyLibraryItem item = loader.bookshelfProvider.get().findByIdAndDate(loader.issueKey, loader.issueDate);
         if(item != null) {
            // A new issue is activated and then deactivated, and keeps the loader's offline flag.
            // Any other issue stays active and is passed on as online. A missing item leaves the
            // flag unchanged.
            if(item.isNewIssue) {
               item.activate();
               item.deactivate();
            } else {
               item.activate();
               offline = false;
            }
         }
      }

      OrderHelper.BooleanCallback callback = loader.secondCallback;
      OrderHelper.OrderState orderState = loader.presenter.orderState;
      loader.checkPurchaseAndOpen(loader.context, callback, this.success, offline, orderState);
   }
}
