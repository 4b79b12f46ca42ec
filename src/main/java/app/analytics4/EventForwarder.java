/*
 * Forwards each measurement event whose name is in the filter's allowed set to the filter's
 * listener as message code 2, after mapping the name through the event-name tables.
 */
package app.analytics4;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.l2_2;

import crashlytics.bridge.AnalyticsMessageListener;

import java.util.HashSet;

import measurement.MeasurementClient;
import measurementdata.EventNames;

public final class EventForwarder implements MeasurementClient.EventListener {

    public final EventFilter filter;

    public EventForwarder(EventFilter eventFilter) {
        this.filter = eventFilter;
    }

    @Override
    public final void onEvent(long timestampInMillis, Bundle bundle, String origin, String name) {
        EventFilter eventFilter = this.filter;
        // Names outside the set are dropped, so while the set is empty nothing is forwarded.
        if (!eventFilter.allowedEvents.contains(name)) {
            return;
        }
        Bundle bundle2 = new Bundle();
        String event = name;
        HashSet<String> blocklist = EventBlocklist.blockedEvents;
        // Translate the event name through the name tables, keeping the original when there is no match
        String mapped = l2_2.e(event, EventNames.SOURCE_NAMES, EventNames.TARGET_NAMES);
        if (mapped != null) {
            event = mapped;
        }
        // Only the name travels, under "events"; the incoming bundle, origin and timestamp are not
        // passed on.
        bundle2.putString("events", event);
        ((AnalyticsMessageListener) eventFilter.listener).onMessage(2, bundle2);
    }
}
