/*
 * Parses an element's text as an int and stores it in the shared parser's code field; non-numeric
 * or out-of-range text throws NumberFormatException.
 */
package app.catalog;

import android.sax.EndTextElementListener;

public final class IntTextListener implements EndTextElementListener {
    public final AccountDevicesParser target;

    public IntTextListener(AccountDevicesParser parserState) {
        this.target = parserState;
    }

    @Override
    public final void end(String text) {
        this.target.code = Integer.parseInt(text);
    }
}
