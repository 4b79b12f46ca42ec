/*
 * Copies each matching XML element's end text into a shared MutableRef, replacing any earlier
 * value, even with an empty string.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class TextFieldSetter implements EndTextElementListener {
    public final MutableRef mutableRef;

    public TextFieldSetter(MutableRef mutableRef) {
        this.mutableRef = mutableRef;
    }

    @Override
    public final void end(String str) {
        mutableRef.value = str;
    }
}
