/*
 * End-text listener that assigns the element's text to a MutableRef; when elements repeat, only
 * the final text remains there.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class TextValueSetter implements EndTextElementListener {
    public final MutableRef mutableRef;

    public TextValueSetter(MutableRef mutableRef) {
        this.mutableRef = mutableRef;
    }

    @Override
    public final void end(String str) {
        mutableRef.value = str;
    }
}
