/*
 * Turns an element's text into the private-access flag of the item held in a shared reference;
 * only the exact text "1" means true.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

public final class ActiveFlagListener implements EndTextElementListener {

    public final MutableRef holder;

    public ActiveFlagListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        if (item != null) {
            item.isPrivateAccess = "1".equals(str);
        }
    }
}
