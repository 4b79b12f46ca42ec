/*
 * One listener class serves two element kinds, chosen by the mode given at construction: mode 0
 * sets the downloading flag of the held item, and any other mode parses the text as the date of
 * the held issue-date object.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import com.evsanor.android.core.catalog.IssueDateInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.ui2.MutableRef;
import logging.Logger;

public final class DateOrFlagListener implements EndTextElementListener {

    public final MutableRef holder;
    public final int mode;

    public DateOrFlagListener(MutableRef holder, int variant) {
        this.mode = variant;
        this.holder = holder;
    }

    @Override
    public final void end(String str) {
        switch (this.mode) {
            case 0:
                MyLibraryItem item = (MyLibraryItem) this.holder.value;
                // Only the exact text "1" gives true; a null item drops the text.
                if (item != null) {
                    item.isDownloading = "1".equals(str);
                }
                return;
            // The text is parsed with a US-locale yyyy-MM-dd pattern; text that fails to parse is
            // logged, and the issue date stays as it was.
            default:
                MutableRef ref = this.holder;
                try {
                    ((IssueDateInfo) ref.value).setIssueDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(str));
                } catch (ParseException e) {
                    Logger.logException(e);
                }
                return;
        }
    }
}
