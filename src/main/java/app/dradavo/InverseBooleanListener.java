/*
 * Sets the orientation of the downloader's item from element text: "true" in any letter case gives
 * 0, and any other text, including "false", gives 1.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class InverseBooleanListener implements EndTextElementListener {

    public final MyLibraryItemDownloader target;

    public InverseBooleanListener(MyLibraryItemDownloader target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        boolean booleanValue = Boolean.parseBoolean(text);
        this.target.item.orientation = !booleanValue ? 1 : 0;
    }
}
