/*
 * Holds the routing state between analytics and crash reporting. Events start out going to a
 * buffering sink, and the constructor registers a ready callback on the message bus.
 */
package crashlytics.bridge;

import com.google.android.gms.internal.play_billing.e4_2;

import java.util.ArrayList;

import app.events.Emitter;
import analytics.api.AnalyticsApi;
import analytics.provider.AnalyticsRegistrar;
import crashlytics.handler.EventDelegate;
import crashlytics.sink.BufferingSink;
import crashlytics.sink.EventSink;

public final class AnalyticsCore {

    /**
     * Volatile, so a replacement written on one thread is seen by the others; it starts as a
     * BufferingSink.
     */
    public volatile EventSink delegate;
    public volatile EventDelegate eventSink;
    /**
     * Events kept for later replay while the buffering sink is active; EventForwarder adds to it
     * while holding this object's lock.
     */
    public final ArrayList pendingEvents;


    public AnalyticsCore(Emitter<AnalyticsApi> messageBus) {
        BufferingSink bufferingSink = new BufferingSink();
        e4_2 initialDelegate = new e4_2();
        this.delegate = bufferingSink;
        this.pendingEvents = new ArrayList();
        this.eventSink = initialDelegate;
        AnalyticsReadyCallback readyCallback = new AnalyticsReadyCallback(this);
        ((AnalyticsRegistrar) messageBus).register(readyCallback);
    }
}
