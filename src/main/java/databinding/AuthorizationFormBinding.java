/*
 * Binds the email sign-in form's views as fields, each found by id inside rootView, which must
 * already hold the layout; bind creates nothing. emailInput and passwordInput point at the same
 * user name and password layouts, so code that reads the form as email and password and code that
 * uses the layout names work on one pair of views.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout authorization_form (the email sign-in form), bound on the view that
 * holds it. The user name and password fields are also read as the form's email and password
 * inputs.
 */
public final class AuthorizationFormBinding {

    public final View rootView;

    /**
     * This is the TextInputLayout wrapper; the typed text is in authorizationUserNameEdit.
     */
    public final TextInputLayout authorizationUserName;

    public final EditText authorizationUserNameEdit;

    public final TextInputLayout authorizationPassword;

    public final EditText authorizationPasswordEdit;

    public final TextInputLayout authorizationClientName;

    public final MaterialButton authorizationBtnAuthorize;

    public final ProgressBar authorizationProgressbar;

    public final MaterialButton authorizationBtnSignup;

    public final TextView authorizationBtnRecovery;

    /** The email field: the user name field. */
    public final TextInputLayout emailInput;

    /** The password field. */
    public final TextInputLayout passwordInput;

    private AuthorizationFormBinding(View rootView, TextInputLayout authorizationUserName,
                                     EditText authorizationUserNameEdit, TextInputLayout authorizationPassword,
                                     EditText authorizationPasswordEdit, TextInputLayout authorizationClientName,
                                     MaterialButton authorizationBtnAuthorize, ProgressBar authorizationProgressbar,
                                     MaterialButton authorizationBtnSignup, TextView authorizationBtnRecovery) {
        this.rootView = rootView;
        this.authorizationUserName = authorizationUserName;
        this.authorizationUserNameEdit = authorizationUserNameEdit;
        this.authorizationPassword = authorizationPassword;
        this.authorizationPasswordEdit = authorizationPasswordEdit;
        this.authorizationClientName = authorizationClientName;
        this.authorizationBtnAuthorize = authorizationBtnAuthorize;
        this.authorizationProgressbar = authorizationProgressbar;
        this.authorizationBtnSignup = authorizationBtnSignup;
        this.authorizationBtnRecovery = authorizationBtnRecovery;
        // These take the same arguments as authorizationUserName and authorizationPassword, so an
        // error or text set through either name shows on the same field; changing one assignment
        // without its twin would split them.
        this.emailInput = authorizationUserName;
        this.passwordInput = authorizationPassword;
    }

    public View getRoot() {
        return rootView;
    }

    public static AuthorizationFormBinding bind(View rootView) {
        // The ten lookups match the constructor by position, and several share a type (three
        // TextInputLayouts, two EditTexts, two MaterialButtons), so a reordering can still compile
        // and bind the wrong views; each call passes its field name to Bindings.require.
        return new AuthorizationFormBinding(rootView,
                Bindings.require(rootView, R.id.authorization_user_name, "authorizationUserName"),
                Bindings.require(rootView, R.id.authorization_user_name_edit, "authorizationUserNameEdit"),
                Bindings.require(rootView, R.id.authorization_password, "authorizationPassword"),
                Bindings.require(rootView, R.id.authorization_password_edit, "authorizationPasswordEdit"),
                Bindings.require(rootView, R.id.authorization_client_name, "authorizationClientName"),
                Bindings.require(rootView, R.id.authorization_btn_authorize, "authorizationBtnAuthorize"),
                Bindings.require(rootView, R.id.authorization_progressbar, "authorizationProgressbar"),
                Bindings.require(rootView, R.id.authorization_btn_signup, "authorizationBtnSignup"),
                Bindings.require(rootView, R.id.authorization_btn_recovery, "authorizationBtnRecovery"));
    }
}
