/*
 * SAX end-of-element listener that writes into a shared MutableRef. Kind 0 stores the raw text;
 * any other kind parses the text as a GMT timestamp and stores epoch milliseconds.
 */
package app.authorization;

import android.sax.EndTextElementListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.ui2.MutableRef;

import logging.Logger;

public final class DateTextListener implements EndTextElementListener {
    public final int kind;
    public final MutableRef target;

    public DateTextListener(MutableRef target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        int kind = this.kind;
        MutableRef target = this.target;
        switch (kind) {
            case 0:
                target.value = text;
                return;
            default:
                try {
                    // For example, "1970-01-01 00:00:10" parses to 10000 milliseconds. A fixed US
                    // locale and a GMT zone keep the result independent of the device settings.
                    DateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.US);
                    format.setTimeZone(TimeZone.getTimeZone("GMT"));
                    target.value = format.parse(text).getTime();
                } catch (ParseException e) {
                    Logger.Channel channel = Logger.DEFAULT;
                    channel.tag("Auth Services");
                    channel.log(e);
                }
                return;
        }
    }
}
