/*
 * Sets the required flag of the item in the shared reference from element text; only the exact
 * text "1" gives true.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class BFlagListener implements EndTextElementListener {

    public final MutableRef holder;

    public BFlagListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem myLibraryItem = (MyLibraryItem) this.holder.value;
        // A null holder value means no item is being filled, so the text is ignored.
        if (myLibraryItem != null) {
            myLibraryItem.required = "1".equals(text);
        }
    }
}
