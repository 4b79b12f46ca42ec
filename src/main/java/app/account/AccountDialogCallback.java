/*
 * Relays the password view's two outcomes to the owning dialog. Both outcomes run the dialog's
 * closing hook before dismissing it, and only a completed update also posts a result.
 */
package app.account;

import androidx.core.os.BundleKt;

import com.evsanor.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.android.core.RouterFragment;

import util.FragmentResults;

import kotlin.Pair;

public final class AccountDialogCallback implements ChangePasswordView.Listener {

    public final ChangePasswordDialog fragment;

    public AccountDialogCallback(ChangePasswordDialog accountDialogFragment) {
        this.fragment = accountDialogFragment;
    }

    @Override
    public final void onPasswordUpdated() {
        ChangePasswordDialog dialog = this.fragment;
        dialog.onDialogClosing();
        RouterFragment router = dialog.getRouterFragment();
        // The result goes out only when a router fragment exists; without one the dialog still
        // closes, but no result is posted.
        if (router != null) {
            Boolean value = Boolean.TRUE;
            // Posts TRUE under "account_update_value" on the key "account_update_key", and this
            // happens before dismiss runs.
            FragmentResults.setResult(BundleKt.bundleOf(new Pair[]{new Pair<>("account_update_value", value)}), router, "account_update_key");
        }
        dialog.dismiss();
    }

    @Override
    public final void close() {
        ChangePasswordDialog dialog = this.fragment;
        dialog.onDialogClosing();
        dialog.dismiss();
    }
}
