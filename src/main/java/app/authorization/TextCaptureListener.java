/*
 * SAX end-of-text handler that stores the element's text in the shared reference; if the element
 * appears more than once, the last text wins.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class TextCaptureListener implements EndTextElementListener {
    public final MutableRef ref;

    @Override
    public final void end(String str) {
        this.ref.value = str;
    }

    public TextCaptureListener(MutableRef ref) {
        this.ref = ref;
    }
}
