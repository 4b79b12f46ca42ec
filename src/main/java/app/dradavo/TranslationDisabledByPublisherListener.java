package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isBookmarked of the held library item from the catalog's &lt;translation-disabled-by-publisher&gt; element, "1" being true.
 */
public final class TranslationDisabledByPublisherListener implements EndTextElementListener {

    public final MutableRef holder;

    public TranslationDisabledByPublisherListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isBookmarked = "1".equals(text);
        }
    }
}
