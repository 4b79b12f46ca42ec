/*
 * Runnable with two jobs chosen by a type code. Code 0 adjusts a library item's activation,
 * depending on cellular-only mode. Any other code shows a processing dialog on a comments thread
 * view, unless one is already showing.
 */
package app.mylibrary;

import android.app.Dialog;
import android.content.Context;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.di.ServiceLocator;
import dialogs.DialogCancelListener;
import app.downloading.DownloadJob;
import app.dradavo.MyLibraryItem;
import app.ui2.DialogFactory;
import app.ui2.NetworkUtils;

public final class ProcessingDialogTask implements Runnable {
   public final int type;
   public final Object target;

   public ProcessingDialogTask(int type, Object target) {
      this.type = type;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0: {
         MyLibraryItem item = (MyLibraryItem)this.target;
         // In cellular-only mode an issue that is not new is activated. In every other case,
         // including any new issue, activation is cleared and the shared DownloadJob count is
         // reset to zero.
         if(NetworkUtils.isCellularOnlyMode() && !item.isNewIssue) {
            item.activate();
         } else {
            item.clearActive();
            DownloadJob.count = 0;
         }
         return;
      }
      default: {
         BaseCommentsThreadView view = (BaseCommentsThreadView)this.target;
         Dialog dialog = view.progressDialog;
         // This check keeps a second dialog from stacking on a visible one. A new dialog is stored
         // on the view, closes on an outside touch, and its cancel goes to a DialogCancelListener
         // for the view.
         if(dialog == null || !dialog.isShowing()) {
            DialogFactory dialogFactory = ServiceLocator.getInstance().getDialogFactory();
            Context context = view.getContext();
            String message = ServiceLocator.getInstance().appContext.getResources().getString(R.string.dlg_processing);
            (view.progressDialog = dialogFactory.show(context, message, true, null)).setCanceledOnTouchOutside(true);
            view.progressDialog.setOnCancelListener(new DialogCancelListener(view));
         }
         return;
      }
      }
   }
}
