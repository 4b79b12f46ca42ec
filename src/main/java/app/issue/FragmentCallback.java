/*
 * Kotlin one-argument callback that applies the shared fragment transitions to the transaction it
 * receives and returns null, producing no value.
 */
package app.issue;

import app.ui.FragmentTransitions;

public final class FragmentCallback implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        androidx.fragment.app.FragmentTransaction transaction = (androidx.fragment.app.FragmentTransaction) obj;
        FragmentTransitions.apply(transaction);
        return null;
    }
}
