package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isShared of the held library item from the catalog's &lt;translation-disabled&gt; element, "1" being true.
 */
public final class TranslationDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public TranslationDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isShared = "1".equals(text);
        }
    }
}
