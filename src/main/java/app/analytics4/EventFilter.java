/*
 * Holds the listener and the allowed-name set that EventForwarder reads, and registers that
 * forwarder with the measurement client as soon as it is constructed; the set starts empty.
 */
package app.analytics4;

import connector.EventConnector;
import crashlytics.bridge.AnalyticsMessageListener;

import java.util.HashSet;

import measurement.MeasurementClient;

public final class EventFilter {
    public final EventConnector.Listener listener;

    public final HashSet<String> allowedEvents;

    public EventFilter(MeasurementClient analyticsTracker, AnalyticsMessageListener analyticsMessageListener) {
        this.listener = analyticsMessageListener;
        analyticsTracker.addListener(new EventForwarder(this));
        this.allowedEvents = new HashSet<>();
    }
}
