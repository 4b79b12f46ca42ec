package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

/**
 * Sets isSubscriberOnly of the held library item from the catalog's &lt;comments-disabled&gt; element, "1" being true.
 */
public final class CommentsDisabledListener implements EndTextElementListener {

    public final MutableRef holder;

    public CommentsDisabledListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            item.isSubscriberOnly = "1".equals(str);
        }
    }
}
