/*
 * On the start element, clears the shared parser's code, title and device list, so a reused parser
 * begins each parse without entries left from an earlier one.
 */
package app.catalog;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class ResetStateListener implements StartElementListener {
    public final AccountDevicesParser target;

    public ResetStateListener(AccountDevicesParser parserState) {
        this.target = parserState;
    }

    @Override
    public final void start(Attributes attributes) {
        AccountDevicesParser state = this.target;
        state.code = 0;
        state.title = null;
        state.devices.clear();
    }
}
