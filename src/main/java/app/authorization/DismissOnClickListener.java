/*
 * Dialog button handler that only dismisses the dialog; dismiss does not fire the
 * OnCancelListener.
 */
package app.authorization;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
