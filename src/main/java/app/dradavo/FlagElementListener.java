package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets hideReactions of the held library item from the catalog's &lt;vote&gt; element, "1" being true.
 */
public final class FlagElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public FlagElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.hideReactions = "1".equals(text);
        }
    }
}
