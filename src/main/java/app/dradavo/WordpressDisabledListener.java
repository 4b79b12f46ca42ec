package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets hasNewContent of the held library item from the catalog's &lt;wordpress-disabled&gt; element, "1" being true.
 */
public final class WordpressDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public WordpressDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.hasNewContent = "1".equals(text);
        }
    }
}
