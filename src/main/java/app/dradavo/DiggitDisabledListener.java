package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isFavorite of the held library item from the catalog's &lt;diggit-disabled&gt; element, "1" being true.
 */
public final class DiggitDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public DiggitDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isFavorite = "1".equals(text);
        }
    }
}
