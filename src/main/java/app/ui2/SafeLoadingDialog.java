package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;

public final class SafeLoadingDialog extends ProgressDialog {

    public SafeLoadingDialog(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dismiss() {
        // Any exception from the platform dismiss goes to Timber.e and never reaches the caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
