/*
 * Fallback for an item's expiry date. The element text is parsed only while the shared reference
 * is still null. UtcDateEndListener sets that reference when its own parse succeeds. This listener
 * never writes the reference.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui2.MutableRef;
import logging.Logger;

public final class ReleaseDateEndListener implements EndTextElementListener {

    public final MutableRef holder;
    public final MyLibraryItemDownloader owner;

    public ReleaseDateEndListener(MyLibraryItemDownloader owner, MutableRef holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MyLibraryItemDownloader downloader = this.owner;
        MutableRef ref = this.holder;
        // Only used when no precise UTC date has been parsed.
        if (ref.value == null) {
            try {
                // The text is parsed as midnight in the device's default time zone, using US
                // locale; a parse failure is logged and leaves the expiry date as it was.
                downloader.item.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
            } catch (ParseException e) {
                Logger.logException(e);
            }
        }
    }
}
