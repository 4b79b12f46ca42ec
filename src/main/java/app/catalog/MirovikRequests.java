package app.catalog;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequestBuilder;

public final class MirovikRequests {
    /**
     * Always targets the default service. The body is {"enabled":true} or {"enabled":false}.
     */
    public static pv.k_2 setMirovikEnabled(boolean enabled) {
        JsonObject json = new JsonObject();
        json.addProperty("enabled", Boolean.valueOf(enabled));

        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder
                (services.DefaultServices.getDefault(), "SponsorshipManager/SetMirovikStatus");
        apiRequestBuilder.body = json.toString();
        io.reactivex.internal.operators.single.SingleSubscribeOn request = apiRequestBuilder.postJson();
        return new pv.k_2<>(request);
    }
}
