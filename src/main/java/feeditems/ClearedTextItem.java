package feeditems;

import items.ListItem;

/** A debug block of the feed; release builds show it without its text. */
public class ClearedTextItem extends ListItem {

    /** View type of the row (the debug block of HomefeedViewHolderFactory). */
    public static final int TYPE = Integer.MAX_VALUE - 1;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public long getItemId() {
        return System.identityHashCode(this);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
