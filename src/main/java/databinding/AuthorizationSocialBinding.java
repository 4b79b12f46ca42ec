/*
 * Inflates or binds the sign-in screen's layout and collects its views, including three nested
 * bindings. Each nested binding is built by passing the root of an included sub-layout to that
 * binding's own bind. Control runs from inflate to bind, which looks up the required views and
 * then constructs the instance. All fields are final and set once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout authorization_social (the sign-in screen): its toolbar, the sign-in
 * label and divider, and the flipper with the onboarding, form and recovery pages.
 */
public final class AuthorizationSocialBinding {

    public final LinearLayout rootView;

    public final AuthorizationDialogToolbarBinding authorizationDialogToolbar;

    /**
     * This view is looked up without the required check, so it is null when the layout has no
     * sign_in_label. The same holds for signInDivider.
     */
    public final TextView signInLabel;

    public final View signInDivider;

    public final ViewFlipper viewFlipper;

    public final AuthorizationOnboardingBinding authorizationOnboarding;

    public final AuthorizationRecoveryBinding authorizationRecovery;

    private AuthorizationSocialBinding(LinearLayout rootView,
                                       AuthorizationDialogToolbarBinding authorizationDialogToolbar,
                                       TextView signInLabel, View signInDivider, ViewFlipper viewFlipper,
                                       AuthorizationOnboardingBinding authorizationOnboarding,
                                       AuthorizationRecoveryBinding authorizationRecovery) {
        this.rootView = rootView;
        this.authorizationDialogToolbar = authorizationDialogToolbar;
        this.signInLabel = signInLabel;
        this.signInDivider = signInDivider;
        this.viewFlipper = viewFlipper;
        this.authorizationOnboarding = authorizationOnboarding;
        this.authorizationRecovery = authorizationRecovery;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent.
     */
    public static AuthorizationSocialBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AuthorizationSocialBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        // Inflates with attach set to false and adds the view by hand afterwards, so bind always
        // receives the layout's own root rather than the parent. Passing attachToParent true with
        // a null parent throws at addView.
        View root = inflater.inflate(R.layout.authorization_social, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AuthorizationSocialBinding bind(View rootView) {
        // The three included layouts are looked up before anything else. A missing one throws a
        // NullPointerException naming it before any nested bind runs.
        View toolbar = Bindings.require(rootView, R.id.authorization_dialog_toolbar, "authorizationDialogToolbar");
        View onboarding = Bindings.require(rootView, R.id.authorization_onboarding, "authorizationOnboarding");
        View recovery = Bindings.require(rootView, R.id.authorization_recovery, "authorizationRecovery");
        // The root is cast to LinearLayout, so binding a view of another type throws a
        // ClassCastException.
        return new AuthorizationSocialBinding((LinearLayout) rootView,
                AuthorizationDialogToolbarBinding.bind(toolbar),
                rootView.findViewById(R.id.sign_in_label),
                rootView.findViewById(R.id.sign_in_divider),
                Bindings.require(rootView, R.id.view_flipper, "viewFlipper"),
                AuthorizationOnboardingBinding.bind(onboarding),
                AuthorizationRecoveryBinding.bind(recovery));
    }
}
