/*
 * Writes each matching XML element's end text into a shared MutableRef, so the ref ends up holding
 * the last element's text.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class TextAssigner implements EndTextElementListener {
    public final MutableRef mutableRef;

    public TextAssigner(MutableRef mutableRef) {
        this.mutableRef = mutableRef;
    }

    @Override
    public final void end(String str) {
        mutableRef.value = str;
    }
}
