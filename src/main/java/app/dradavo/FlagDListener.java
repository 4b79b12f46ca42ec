/*
 * Copies an element's text into the allowed flag of the item in the shared reference; only "1"
 * gives true, and a null item is skipped.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class FlagDListener implements EndTextElementListener {

    public final MutableRef holder;

    public FlagDListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        if (item != null) {
            item.allowed = "1".equals(text);
        }
    }
}
