/*
 * Dialog button listener that dismisses its dialog and then asks the CM service to open the
 * library in the stored router fragment, with a null second argument.
 */
package app.mylibrary;

import android.content.DialogInterface;

import com.evsanor.android.core.RouterFragment;

import app.di.ServiceLocator;

public final class OpenLibraryClickListener implements DialogInterface.OnClickListener {
   public final RouterFragment fragment;

   public OpenLibraryClickListener(RouterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      ServiceLocator.getInstance().getCmService().openLibrary(this.fragment, null);
   }
}
