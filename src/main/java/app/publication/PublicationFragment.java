package app.publication;

import java.util.List;

import app.dradavo.MyLibraryItem;

/**
 * My Library's access check (with the library access feature on), second half: an item can be
 * read while one of the user's accounts holds a subscription to its publication.
 */
public final class PublicationFragment {

    private PublicationFragment() {
    }

    /** Marks the item available when its cid is among the subscribed {@code cids}, unavailable otherwise. */
    public static void applyTo(List<?> cids, MyLibraryItem item) {
        item.isAvailable = cids.contains(item.getCid());
    }
}
