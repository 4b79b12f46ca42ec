/*
 * Wraps a view that is already inflated and holds the recovery form. bind looks up the user-name
 * field and the recovery button under that root and stores them in final fields, and getRoot
 * returns the same root. The class has no inflate method, so it is built from a view found inside
 * an enclosing layout.
 */
package databinding;

import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nacion2.xalokpaper2.R;

/** View binding of layout authorization_recovery: the user name, and the send button. */
public final class AuthorizationRecoveryBinding {

    public final View rootView;

    public final TextInputLayout recoveryUserName;

    public final MaterialButton recoveryBtnRecovery;

    private AuthorizationRecoveryBinding(View rootView, TextInputLayout recoveryUserName,
                                         MaterialButton recoveryBtnRecovery) {
        this.rootView = rootView;
        this.recoveryUserName = recoveryUserName;
        this.recoveryBtnRecovery = recoveryBtnRecovery;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * If either id is absent under rootView, this fails with a NullPointerException naming the
     * field. The root itself is stored without any type check.
     */
    public static AuthorizationRecoveryBinding bind(View rootView) {
        return new AuthorizationRecoveryBinding(rootView,
                Bindings.require(rootView, R.id.recovery_user_name, "recoveryUserName"),
                Bindings.require(rootView, R.id.recovery_btn_recovery, "recoveryBtnRecovery"));
    }
}
