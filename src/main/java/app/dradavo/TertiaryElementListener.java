package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the parent cid (themeName) of the held library item from &lt;parent-cid&gt;.
 */
public final class TertiaryElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public TertiaryElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.themeName = text;
        }
    }
}
