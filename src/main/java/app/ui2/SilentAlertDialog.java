/*
 * An AlertDialog whose show() does nothing, so calling it never puts the dialog on screen.
 */
package app.ui2;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

public final class SilentAlertDialog extends AlertDialog {

    public SilentAlertDialog(Context ctx, int theme) {
        super(ctx, theme);
    }

    @Override
    public final void show() {
        // Never shown
    }
}
