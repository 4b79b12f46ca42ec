/*
 * SAX listener that stores the text of the element it is attached to in a shared MutableRef, which
 * createOrder reads after the request finishes.
 */
package app.subscriptions;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class StatusTextListener implements EndTextElementListener {
    public final MutableRef status;

    public StatusTextListener(MutableRef status) {
        this.status = status;
    }

    @Override
    public final void end(String str) {
        status.value = str;
    }
}
