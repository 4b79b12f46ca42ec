/*
 * Parses element text as an int and stores it as the view mode of the downloader's item;
 * non-numeric text throws NumberFormatException.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class VersionEndListener implements EndTextElementListener {

    public final MyLibraryItemDownloader target;

    public VersionEndListener(MyLibraryItemDownloader target) {
        this.target = target;
    }

    @Override
    public final void end(String s) {
        MyLibraryItem item = this.target.item;
        item.viewMode = Integer.parseInt(s);
    }
}
