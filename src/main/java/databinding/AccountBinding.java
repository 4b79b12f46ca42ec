/*
 * Holds the views of the account layout as fields, each found once by its id. inflate creates the
 * layout and builds the binding from it; the private constructor leaves inflate as the only way to
 * get one, and getRoot hands back the inflated root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;

/** View binding of layout account: the account's user name and service, Restore purchases, Sign out and its progress. */
public final class AccountBinding {

    public final View rootView;

    public final TextView accountUserName;

    public final TextView accountServiceName;

    public final View accountRestorePurchases;

    public final View accountSignOut;

    public final ProgressBar accountProgress;

    private AccountBinding(View rootView, TextView accountUserName, TextView accountServiceName, View accountRestorePurchases, View accountSignOut,
                           ProgressBar accountProgress) {
        this.rootView = rootView;
        this.accountUserName = accountUserName;
        this.accountServiceName = accountServiceName;
        this.accountRestorePurchases = accountRestorePurchases;
        this.accountSignOut = accountSignOut;
        this.accountProgress = accountProgress;
    }

    public View getRoot() {
        return rootView;
    }

    public static AccountBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, so root is the layout's own root
        // even when attachToParent is true; a given parent still supplies its layout params.
        View root = inflater.inflate(R.layout.account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each view is looked up by id through Bindings.require, which is given the field's name,
        // in the constructor's parameter order.
        return new AccountBinding(root,
                Bindings.require(root, R.id.account_user_name, "accountUserName"),
                Bindings.require(root, R.id.account_service_name, "accountServiceName"),
                Bindings.require(root, R.id.account_restore_purchases, "accountRestorePurchases"),
                Bindings.require(root, R.id.account_sign_out, "accountSignOut"),
                Bindings.require(root, R.id.account_progress, "accountProgress"));
    }
}
