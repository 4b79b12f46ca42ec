package app.ui;

import androidx.fragment.app.FragmentTransaction;

/** The transitions the app's fragment transactions share: a fragment fades in and out. */
public final class FragmentTransitions {

    private FragmentTransitions() {
    }

    public static void apply(FragmentTransaction transaction) {
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
