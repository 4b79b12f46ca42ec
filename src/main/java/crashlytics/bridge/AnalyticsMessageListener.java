/*
 * Receives analytics messages, logs each one at verbose level when that level is enabled, and
 * forwards each named event with its params to one of two optional handlers.
 */
package crashlytics.bridge;

import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import analytics.api.AnalyticsApi;
import crashlytics.handler.MessageHandler;

public final class AnalyticsMessageListener implements AnalyticsApi.MessageListener {

    public MessageHandler externalHandler;

    public MessageHandler internalHandler;

    public final void onMessage(int messageId, Bundle extras) {
        Locale locale;
        locale = Locale.US;
        String message = "Analytics listener received message. ID: " + messageId + ", Extras: " + extras;
        // Level 2 is Log.VERBOSE, so the message is built every time but only written when verbose
        // logging is on for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        String eventName = extras.getString("name");
        // Messages without a name are dropped before either handler sees them.
        if (eventName == null) {
            return;
        }
        Bundle params = extras.getBundle("params");
        if (params == null) {
            // Missing params become an empty Bundle, so the origin check below sees null and the
            // event goes to the external handler.
            params = new Bundle();
        }
        MessageHandler targetHandler;
        // Events whose origin is "clx" go to the internal handler.
        if ("clx".equals(params.getString("_o"))) {
            targetHandler = this.internalHandler;
        } else {
            targetHandler = this.externalHandler;
        }
        // A handler left null drops the event without any log.
        if (targetHandler != null) {
            targetHandler.handleEvent(params, eventName);
        }
    }
}
