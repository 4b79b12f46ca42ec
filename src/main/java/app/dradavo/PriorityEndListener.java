/*
 * Parses element text as the page count of the downloader's item.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class PriorityEndListener implements EndTextElementListener {

    public final boolean enabled;
    public final MyLibraryItemDownloader owner;

    public PriorityEndListener(MyLibraryItemDownloader owner) {
        this.owner = owner;
        this.enabled = false;
    }

    @Override
    public final void end(String text) {
        MyLibraryItemDownloader downloader = this.owner;
        MyLibraryItem item = downloader.item;
        int i = item.pageCount;
        // The old count is saved first so that a change can be detected; non-numeric text throws
        // NumberFormatException and leaves the old count in place.
        item.pageCount = Integer.parseInt(text);
        // When enabled is set and the count changed, the downloader's downloads are cleared.
        if (this.enabled && i != downloader.item.pageCount) {
            downloader.clearDownloads();
        }
    }
}
