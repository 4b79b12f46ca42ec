package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * What the popup's web text view gets along with its online state, so that the page need not ask
 * for it: the library profile of the service's signed-in user (user/library/profile, as the
 * server sends it). Kept per service until asked again with force.
 */
public final class PreloadData {

    private static final Map<String, JsonElement> PROFILES = new HashMap<>();

    private PreloadData() {
    }

    /**
     * The profile of the service's user; runs the request on the calling thread (the popup asks
     * from its pool) unless one is kept and force is false. Null for no service, an account
     * nobody signed in to, or a failed request (the page then goes on without it).
     */
    public static JsonElement load(Service service, boolean force) {
        if (service == null || !service.isAuthorized()) {
            return null;
        }
        String key = service.getName();
        synchronized (PROFILES) {
            if (!force && PROFILES.containsKey(key)) {
                return PROFILES.get(key);
            }
        }
        try {
            ApiRequestBuilder request = new ApiRequestBuilder(service, "user/library/profile");
            request.authenticated = true;
            JsonElement profile = request.getJson().blockingGet();
            synchronized (PROFILES) {
                PROFILES.put(key, profile);
            }
            return profile;
        } catch (RuntimeException e) {
            Timber.w(e, "profile of %s not preloaded", key);
            return null;
        }
    }
}
