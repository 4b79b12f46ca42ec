package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the language (displayName) of the held library item from &lt;language&gt;, without
 * whitespace.
 */
public final class StrippedElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public StrippedElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.displayName = text == null ? null : text.replaceAll("\\s", "");
        }
    }
}
