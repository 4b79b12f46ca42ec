package app.issue;

import app.ui.FragmentTransitions;

/**
 * Applies the shared FragmentTransitions to the given transaction. It returns null because there
 * is no value to give back.
 */
public final class FragmentCallback implements uw.l_2 {
    @Override
    public final Object invoke(Object obj) {
        androidx.fragment.app.o0_2 transaction = (androidx.fragment.app.o0_2) obj;
        FragmentTransitions.apply(transaction);
        return null;
    }
}
