package app.ui2;

import android.content.Context;

import androidx.appcompat.app.b_2;

/**
 * Alert dialog that can be built and configured but never appears.
 */
public final class SilentAlertDialog extends b_2 {

    public SilentAlertDialog(Context ctx, int theme) {
        super(ctx, theme);
    }

    @Override
    public final void show() {
        // Never shown
    }
}
