package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isNotified of the held library item from the catalog's &lt;evernote-disabled&gt; element, "1" being true.
 */
public final class EvernoteDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public EvernoteDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isNotified = "1".equals(text);
        }
    }
}
