/*
 * Copies an element's text into the offline flag of the item in the shared reference; only the
 * exact text "1" gives true, and a null item is skipped.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class ItemFlagListener implements EndTextElementListener {

    public final MutableRef holder;

    public ItemFlagListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        if (item != null) {
            item.isOffline = "1".equals(text);
        }
    }
}
