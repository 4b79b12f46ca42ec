/*
 * SAX end-of-element listener that reads the element text as an update interval in seconds and
 * restarts the owner's handler schedule with it.
 */
package app.mirovik;

import android.sax.EndTextElementListener;

public final class ExpirationListener implements EndTextElementListener {

    public final MirovikController owner;

    public ExpirationListener(MirovikController owner) {
        this.owner = owner;
    }

    @Override
    public final void end(String body) {
        MirovikController controller = owner;
        // Converts seconds to milliseconds, so "30" becomes 30000. Non-numeric text throws
        // NumberFormatException out of end().
        controller.updateInterval = Integer.parseInt(body) * 1000;
        // Reschedules the pending update with the new interval in milliseconds
        controller.handler.removeMessages(1);
        controller.handler.sendEmptyMessageDelayed(1, controller.updateInterval);
    }
}
