package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isPremium of the held library item from the catalog's &lt;onenote-disabled&gt; element, "1" being true.
 */
public final class OneNoteDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public OneNoteDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isPremium = "1".equals(str);
        }
    }
}
