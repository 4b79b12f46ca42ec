package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

import logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sets the licence expiry of the held library item from &lt;expiration-date&gt;: a UTC
 * timestamp (yyyy-MM-dd'T'HH:mm:ss.SSS'Z') or a day (yyyy-MM-dd). Text in neither form is logged
 * and leaves the expiry as it was.
 */
public final class DateElementListener implements EndTextElementListener {

    public final MutableRef holder;

    public DateElementListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                item.expiryDate = format.parse(str);
            } catch (ParseException e) {
                try {
                    item.expiryDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str);
                } catch (ParseException e2) {
                    Logger.logException(e2);
                }
            }
        }
    }
}
