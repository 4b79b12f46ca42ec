/*
 * Passes each measurement event to the setup's listener as message code 3, carrying its name,
 * timestamp and original parameters, except events with no origin, a "crash" origin or a
 * blocklisted name.
 */
package app.analytics4;

import android.os.Bundle;

import crashlytics.bridge.AnalyticsMessageListener;

import java.util.HashSet;

import measurement.MeasurementClient;

public final class EventLogger implements MeasurementClient.EventListener {

    public final EventLoggerSetup setup;

    public EventLogger(EventLoggerSetup eventLoggerSetup) {
        this.setup = eventLoggerSetup;
    }

    @Override
    public final void onEvent(long timestampInMillis, Bundle params, String origin, String name) {
        // The null check comes first, so equals is never called on a null origin.
        if (origin == null || origin.equals("crash")) {
            return;
        }
        HashSet<String> hashSet = EventBlocklist.blockedEvents;
        if (hashSet.contains(name)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putLong("timestampInMillis", timestampInMillis);
        bundle.putBundle("params", params);
        ((AnalyticsMessageListener) this.setup.listener).onMessage(3, bundle);
    }
}
