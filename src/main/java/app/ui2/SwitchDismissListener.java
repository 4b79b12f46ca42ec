/*
 * A click listener that dismisses its dialog; both mode branches do only that, so the result is
 * the same for any mode.
 */
package app.ui2;

import android.content.DialogInterface;


public final class SwitchDismissListener implements DialogInterface.OnClickListener {

    public final int mode;

    public SwitchDismissListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
        case 0:
            dialog.dismiss();
            break;
        default:
            {
                dialog.dismiss();
            } break;
        }
    }
}
