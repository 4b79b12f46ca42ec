package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets enableSmart of the held library item from &lt;enable-smart&gt;: "1" or "true" is true.
 */
public final class BoolElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public BoolElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.enableSmart = "1".equals(text) || Boolean.parseBoolean(text);
        }
    }
}
