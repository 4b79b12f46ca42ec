/*
 * Copies an element's text into the selected flag of the item held in the shared reference; only
 * the exact text "1" gives true, and a null item is skipped.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class ZFlagListener implements EndTextElementListener {

    public final MutableRef holder;

    public ZFlagListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem myLibraryItem = (MyLibraryItem) this.holder.value;
        if (myLibraryItem != null) {
            myLibraryItem.selected = "1".equals(text);
        }
    }
}
