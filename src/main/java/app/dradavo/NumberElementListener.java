package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets sound-disabled (orientation) of the held library item from &lt;sound-disabled&gt;: a
 * number as it is, else "true" gives 1 and anything other 0.
 */
public final class NumberElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public NumberElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            try {
                item.orientation = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                item.orientation = Boolean.parseBoolean(text.trim()) ? 1 : 0;
            }
        }
    }
}
