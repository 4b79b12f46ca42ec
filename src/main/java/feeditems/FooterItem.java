package feeditems;

import items.ListItem;

/** Last row of a feed that has no more pages to load. */
public class FooterItem extends ListItem {

    /** View type of the row (the list-end layout of HomefeedViewHolderFactory). */
    public static final int TYPE = -2;

    @Override
    public String getTitle() {
        return null;
    }

    /** There is one footer in a feed. */
    @Override
    public long getItemId() {
        return TYPE;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
