/*
 * Dialog button listener that opens the stored URL outside the app through the popup's activity.
 */
package app.popup;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class OpenExternalLinkListener implements DialogInterface.OnClickListener {
    public final PopupDialog.PopupWebViewClient host;
    public final String url;

    public OpenExternalLinkListener(PopupDialog.PopupWebViewClient popupWebViewClient, String url) {
        this.host = popupWebViewClient;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String url = this.url;
        // The dialog is closed before launching, so it is gone even when no app can open the URL.
        // That failure, or any other, is only logged.
        dialogInterface.dismiss();
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.host.popup.activity.startActivity(intent);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
