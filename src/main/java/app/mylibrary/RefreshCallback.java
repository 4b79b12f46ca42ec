/*
 * Order callback for an IssueLoader. On success, a RefreshTask runs through runIfDownloadAllowed
 * for the loader's stored item. On failure, checkPurchaseAndOpen is called right away with success
 * false, the loader's offline flag and its current order state.
 */
package app.mylibrary;

import app.dradavo.MyLibraryItem;
import app.ui2.OrderHelper;

public final class RefreshCallback implements OrderHelper.BooleanCallback {
   public final IssueLoader loader;

   public RefreshCallback(IssueLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void onComplete(boolean success) {
      IssueLoader loader = this.loader;
      if(success) {
         RefreshTask task = new RefreshTask(loader, success);
         MyLibraryItem item = loader.bookshelfProvider.get().findByIdAndDate(loader.issueKey, loader.issueDate);
         loader.context.runIfDownloadAllowed(task, item);
      } else {
         OrderHelper.BooleanCallback callback = loader.secondCallback;
         boolean offline = loader.isOffline;
         OrderHelper.OrderState orderState = loader.presenter.orderState;
         loader.checkPurchaseAndOpen(loader.context, callback, success, offline, orderState);
      }
   }
}
