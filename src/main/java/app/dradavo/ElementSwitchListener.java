package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the parent name (sourceUrl) of the held library item from &lt;parent-name&gt;. The
 * catalog registers it with mode 0, the only mode there is, so the mode is not kept.
 */
public final class ElementSwitchListener implements EndTextElementListener {

    public final MutableRef holder;

    public ElementSwitchListener(int mode, MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.sourceUrl = text;
        }
    }
}
