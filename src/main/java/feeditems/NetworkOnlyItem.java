package feeditems;

import items.ListItem;

/** A feed row that only works online; the feed leaves it out while there is no connection. */
public abstract class NetworkOnlyItem extends ListItem {
}
