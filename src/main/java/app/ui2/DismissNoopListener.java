/*
 * A click listener that only dismisses its dialog; it has no flag and no other effect.
 */
package app.ui2;

import android.content.DialogInterface;

public final class DismissNoopListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
