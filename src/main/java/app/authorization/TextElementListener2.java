/*
 * Handles end-of-element text in one of two modes chosen by kind. Kind 0 stores the text in a
 * MutableRef. Any other kind appends non-empty text to the items of the ItemHolder held in that
 * ref, then posts an ItemEvent carrying the holder's id on the event bus.
 */
package app.authorization;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import bus.EventBus;
import app.events.ItemEvent;
import app.items.ItemHolder;
import app.ui2.MutableRef;

public final class TextElementListener2 implements EndTextElementListener {
    public final MutableRef mutableRef;
    public final int kind;

    public TextElementListener2(MutableRef mutableRef, int kind) {
        this.kind = kind;
        this.mutableRef = mutableRef;
    }

    @Override
    public final void end(String str) {
        switch (this.kind) {
            case 0:
                mutableRef.value = str;
                return;
            default:
                MutableRef mutableRef = this.mutableRef;
                // Empty text or an unset holder does nothing, so blank elements post no event.
                if (!TextUtils.isEmpty(str) && mutableRef.value != null) {
                    ItemHolder itemHolder = (ItemHolder) mutableRef.value;
                    if (!TextUtils.isEmpty(str)) {
                        // The add is synchronized on the list itself, so it is serialized with any
                        // other code that locks the same list.
                        synchronized (itemHolder.items) {
                            itemHolder.items.add(str);
                        }
                    }
                    EventBus.bus.post(new ItemEvent(((ItemHolder) mutableRef.value).id));
                    return;
                }
                return;
        }
    }
}
