/*
 * Posts {"enabled":true} or {"enabled":false} to SponsorshipManager/SetMirovikStatus on the
 * default service. The call is exposed as a Completable that completes on success and errors on
 * failure; the response body is dropped.
 */
package app.catalog;

import com.google.gson.JsonObject;
import com.evsanor.android.core.net.ApiRequestBuilder;

public final class MirovikRequests {
    public static io.reactivex.internal.operators.completable.CompletableFromSingle setMirovikEnabled(boolean enabled) {
        JsonObject json = new JsonObject();
        json.addProperty("enabled", Boolean.valueOf(enabled));

        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder
                (services.DefaultServices.getDefault(), "SponsorshipManager/SetMirovikStatus");
        apiRequestBuilder.body = json.toString();
        io.reactivex.internal.operators.single.SingleSubscribeOn request = apiRequestBuilder.postJson();
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request);
    }
}
