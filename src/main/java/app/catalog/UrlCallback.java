/*
 * Has two roles. As a Function it maps a JSON response to its "url" string. As a FeatureManager
 * callback it passes the completion flag straight to the Facebook SDK's codeless event switch, so
 * events are enabled only when success is true.
 */
package app.catalog;

import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlCallback implements Function<Object, String>,
		FeatureManager.Callback {

	@Override
	public final String apply(Object value) {
		JsonElement json = (JsonElement) value;
		return json.getAsJsonObject().get("url").getAsString();
	}

	@Override
	public final void onCompleted(boolean success) {
		ActivityLifecycleTracker.setCodelessEventsEnabled(success);
	}
}
