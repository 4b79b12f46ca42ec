package app.issue;

import com.evsanor.android.NewspaperView;

import app.downloadevents.DownloadEvent2;

/**
 * An open issue's full pages (0x10) or its PDF (0x80) finished downloading: the reader's pages
 * reload from them (refreshing the pages shown), on the UI thread. A failed part leaves the pages
 * as they are.
 */
public final class DownloadStatusRunnable implements Runnable {
    public final NewspaperView newspaperView;
    public final DownloadEvent2 event;

    public DownloadStatusRunnable(NewspaperView newspaperView, DownloadEvent2 event) {
        this.newspaperView = newspaperView;
        this.event = event;
    }

    @Override
    public void run() {
        if (newspaperView.isFinishing() || event.error != null) {
            return;
        }
        newspaperView.loadPages(true);
    }
}
