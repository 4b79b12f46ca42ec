package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequestBuilder;

public final class SocialProfileRequests {
    /**
     * The path is social/profiles/<userId>/<authKey>, e.g. userId 42 and key k1 give
     * social/profiles/42/k1. Both values are inserted as given.
     */
    public static uv.k_2 fetchSocialProfile(Service service, String userId, String authKey) {
        uv.s_2 request = new ApiRequestBuilder
                (service, "social/profiles/" + userId + "/" + authKey)
                .postJson().j(dw.a_2.b);
        SocialProfileMapper parser = new SocialProfileMapper();
        uv.r_2 apiSingle = new uv.r_2<>(request, parser);
        SocialProfileCallback mapper = new SocialProfileCallback(0, userId);
        return new uv.k_2<>(apiSingle, mapper);
    }
}
