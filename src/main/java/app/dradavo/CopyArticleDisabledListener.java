package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isSynced of the held library item from the catalog's &lt;copy-article-disabled&gt; element, "1" being true.
 */
public final class CopyArticleDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public CopyArticleDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isSynced = "1".equals(text);
        }
    }
}
