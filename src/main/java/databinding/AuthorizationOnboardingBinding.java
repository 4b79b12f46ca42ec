/*
 * Binds the two views of the authorization onboarding layout, the providers' progress bar and the
 * skip text, found by id in a view that already holds the layout.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;

/** View binding of layout authorization_onboarding: the providers' progress and skip. */
public final class AuthorizationOnboardingBinding {

    public final View rootView;

    public final ProgressBar onboardingAuthorizationProgress;

    public final TextView skipButton;

    private AuthorizationOnboardingBinding(View rootView, ProgressBar onboardingAuthorizationProgress, TextView skipButton) {
        this.rootView = rootView;
        this.onboardingAuthorizationProgress = onboardingAuthorizationProgress;
        this.skipButton = skipButton;
    }

    public View getRoot() {
        return rootView;
    }

    public static AuthorizationOnboardingBinding bind(View rootView) {
        // The lookups follow the constructor's parameter order, and each id is given with the name
        // of the field it fills.
        return new AuthorizationOnboardingBinding(rootView,
                Bindings.require(rootView, R.id.onboarding_authorization_progress, "onboardingAuthorizationProgress"),
                Bindings.require(rootView, R.id.skip_button, "skipButton"));
    }
}
