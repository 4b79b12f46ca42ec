/*
 * SAX end-of-element listener that stores the element's text in a shared MutableRef. Every kind
 * has the same effect: the text is stored unchanged, replacing any earlier value.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class SwitchTextListener implements EndTextElementListener {
    public final int kind;
    public final MutableRef target;

    public SwitchTextListener(MutableRef target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        int kind = this.kind;
        MutableRef target = this.target;
        switch (kind) {
            case 0:
                target.value = text;
                return;
            default:
                target.value = text;
                return;
        }
    }
}
