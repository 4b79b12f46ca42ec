package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the title of the held library item from the catalog's &lt;title&gt; element.
 */
public final class StringElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public StringElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.title = text;
        }
    }
}
