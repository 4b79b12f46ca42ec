package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets the supplement name (languageCode) of the held library item from &lt;supplement-name&gt;.
 */
public final class SecondaryElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public SecondaryElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.languageCode = text;
        }
    }
}
