package crashlytics.bridge;

import crashlytics.sink.BufferingSink;
import crashlytics.sink.Event;
import crashlytics.sink.EventSink;

/**
 * Forwards each event to the core's current delegate, and keeps a copy while the buffering sink is
 * still installed.
 */
public final class EventForwarder implements EventSink {
    public final AnalyticsCore handler;

    public EventForwarder(AnalyticsCore handler) {
        this.handler = handler;
    }

    @Override
    public final void onEvent(Event event) {
        AnalyticsCore core = this.handler;
        // Holding the core's lock makes the type check, the copy and the forward one step for any
        // other code that locks the core.
        synchronized (core) {
            // While the buffering sink is still active, keep a copy of the event for later replay.
            if (core.delegate instanceof BufferingSink) {
                core.pendingEvents.add(event);
            }
            core.delegate.onEvent(event);
        }
    }
}
