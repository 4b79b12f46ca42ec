/*
 * Posts to social/profiles/{userId}/{authKey} and moves the response onto the computation
 * scheduler before SocialProfileMapper parses it. On success, SocialProfileCallback receives the
 * parsed value, which is then passed on.
 */
package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

public final class SocialProfileRequests {
    public static io.reactivex.internal.operators.single.SingleDoOnSuccess fetchSocialProfile(Service service, String userId, String authKey) {
        // userId and authKey are placed into the path as given.
        io.reactivex.internal.operators.single.SingleObserveOn request = (io.reactivex.internal.operators.single.SingleObserveOn) new ApiRequestBuilder
                (service, "social/profiles/" + userId + "/" + authKey)
                .postJson().observeOn(io.reactivex.schedulers.Schedulers.computation());
        SocialProfileMapper parser = new SocialProfileMapper();
        io.reactivex.internal.operators.single.SingleMap apiSingle = new io.reactivex.internal.operators.single.SingleMap<>(request, parser);
        SocialProfileCallback mapper = new SocialProfileCallback(0, userId);
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(apiSingle, mapper);
    }
}
