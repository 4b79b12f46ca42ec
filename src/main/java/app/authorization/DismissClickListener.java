/*
 * Dialog button listener that closes the dialog on every click, since each path through the switch
 * reaches dismiss.
 */
package app.authorization;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                break;
        }
        dialogInterface.dismiss();
    }
}
