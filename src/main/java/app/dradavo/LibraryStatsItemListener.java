/*
 * Appends each element's text as a new entry of the stats report in a shared reference, keeping
 * document order; the holder must hold a report.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

import app.stats.StatsReport;
import app.ui2.MutableRef;

public final class LibraryStatsItemListener implements EndTextElementListener {

    public final MutableRef holder;

    public LibraryStatsItemListener(MutableRef holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String text) {
        ((StatsReport) this.holder.value).entries.add(text);
    }
}
