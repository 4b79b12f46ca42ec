package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the country (coverUrl) of the held library item from &lt;country&gt;, trimmed.
 */
public final class NormalizedElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public NormalizedElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.coverUrl = text == null ? null : text.trim();
        }
    }
}
