/*
 * Stores an element's text into the shared parser's title field when the element ends, replacing
 * any earlier value.
 */
package app.catalog;

import android.sax.EndTextElementListener;

public final class TitleTextListener implements EndTextElementListener {
    public final AccountDevicesParser target;

    public TitleTextListener(AccountDevicesParser parserState) {
        this.target = parserState;
    }

    @Override
    public final void end(String text) {
        this.target.title = text;
    }
}
