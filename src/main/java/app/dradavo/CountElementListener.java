package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

import logging.Logger;

/**
 * Sets the page count (issueNumber) of the held library item from &lt;pages&gt;. Text that is
 * not a number is logged and leaves the count as it was.
 */
public final class CountElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public CountElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            try {
                item.issueNumber = Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                Logger.logException(e);
            }
        }
    }
}
