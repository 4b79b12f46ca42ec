/*
 * SAX end-of-element listener that writes the element's text into a shared MutableRef, replacing
 * any earlier value.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class UserNameTextListener implements EndTextElementListener {
    public final MutableRef target;

    public UserNameTextListener(MutableRef target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        this.target.value = text;
    }
}
