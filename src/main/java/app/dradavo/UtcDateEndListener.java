/*
 * Parses element text as a UTC timestamp with milliseconds into the expiry date of the
 * downloader's item. On success it also stores the date in the shared reference, which
 * ReleaseDateEndListener checks before applying its date-only fallback.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.ui2.MutableRef;
import logging.Logger;

public final class UtcDateEndListener implements EndTextElementListener {

    public final MutableRef holder;
    public final MyLibraryItemDownloader owner;

    public UtcDateEndListener(MyLibraryItemDownloader owner, MutableRef holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MutableRef ref = this.holder;
        MyLibraryItemDownloader downloader = this.owner;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The trailing Z is matched as a literal, so the zone must be set here; without it the
            // time would be read in the device's local zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            downloader.item.expiryDate = format.parse(str);
            ref.value = downloader.item.expiryDate;
        } catch (ParseException e) {
            // On failure the expiry date and the reference both keep their old values.
            Logger.logException(e);
        }
    }
}
