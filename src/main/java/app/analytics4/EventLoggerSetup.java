/*
 * Registers an EventLogger with the measurement client at construction; that logger reads the
 * listener stored here to deliver its messages.
 */
package app.analytics4;

import connector.EventConnector;
import crashlytics.bridge.AnalyticsMessageListener;

import measurement.MeasurementClient;

public final class EventLoggerSetup {

    public final EventConnector.Listener listener;

    public EventLoggerSetup(MeasurementClient analyticsTracker, AnalyticsMessageListener analyticsMessageListener) {
        this.listener = analyticsMessageListener;
        analyticsTracker.addListener(new EventLogger(this));
    }
}
