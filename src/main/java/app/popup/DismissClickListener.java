/*
 * Button listener that closes whichever dialog was clicked, whatever the button index.
 */
package app.popup;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
