package app.mylibrary;

import android.content.DialogInterface;

public final class CancelDownloadListener implements DialogInterface.OnCancelListener {
   public final IssueLoader loader;

   public CancelDownloadListener(IssueLoader loader) {
      this.loader = loader;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // Cancelling the dialog cancels the loader's subscription, but the field is not cleared
      // here.
      xv.c_2 subscription = this.loader.subscription;
      if(subscription != null) {
         yv.f_2.cancel(subscription);
      }
   }
}
