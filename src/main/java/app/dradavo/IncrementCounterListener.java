/*
 * Counts element occurrences by adding one to the Integer in a shared reference each time an
 * element ends; the text itself is ignored.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class IncrementCounterListener implements EndTextElementListener {

    public final MutableRef holder;

    public IncrementCounterListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MutableRef counter = this.holder;
        counter.value = ((Integer) counter.value).intValue() + 1;
    }
}
