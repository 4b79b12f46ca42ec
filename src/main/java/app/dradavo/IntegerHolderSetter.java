/*
 * Parses an element's text as a decimal int and stores it in a shared reference, replacing any
 * earlier value.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class IntegerHolderSetter implements EndTextElementListener {

    public final MutableRef holder;

    public IntegerHolderSetter(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        // Non-numeric text throws NumberFormatException, and the holder keeps its old value.
        Integer valueOf = Integer.parseInt(text);
        this.holder.value = valueOf;
    }
}
