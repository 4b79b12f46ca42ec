package items;

import app.mylibrary.ItemSnapshot;

/**
 * A view or screen that shows one My Library item's download (a thumbnail, the issue screen). My
 * Library's controller keeps it weakly while the item downloads, and tells it when the item's
 * download has moved on so it can redraw.
 */
public interface ItemOwner {

    /** The item shown, as a snapshot; null when there is none yet. */
    ItemSnapshot getMyLibraryGroupItem();

    /** The item's download state changed (progress, finished or cancelled). */
    void onItemChanged();

    /** The download of the shown item ended: the owner redraws it as it is now. */
    default void clearItem() {
        onItemChanged();
    }
}
