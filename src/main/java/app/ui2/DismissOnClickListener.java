/*
 * Dialog button handler that only dismisses the dialog and has no other effect.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissOnClickListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
