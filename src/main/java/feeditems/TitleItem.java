package feeditems;

import items.ListItem;

/** A feed row of a kind the app does not know: only its title is shown. */
public class TitleItem extends ListItem {

    /** View type of the row (the unknown block of HomefeedViewHolderFactory). */
    public static final int TYPE = Integer.MAX_VALUE;

    public final String title;

    public TitleItem(String title) {
        this.title = title;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getItemId() {
        return 31L * TYPE + (title != null ? title.hashCode() : 0);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
