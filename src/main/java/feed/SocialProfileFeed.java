/*
 * Paged feed of one social profile. fetchPage requests social/profiles/{id}/feed with direction 1,
 * the inherited pageToken and page size 20, with the request cache allowed. It observes the answer
 * on the computation scheduler and maps it through MonitorArticlesMapper. getParams supplies the
 * profile id, and decorateItems adds an image prefetch step that runs only when online.
 */
package feed;

import analytics.FunctionAdapter3;
import services.DefaultServices;
import app.di.TitleWeightCalculator;
import items.ListItem;
import preview.ArticlePreviewLayoutManager;
import profile.UserProfile;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public final class SocialProfileFeed extends HomeFeedItemBase {

    public final UserProfile profile;
    public final boolean cacheEnabled;
    public ArticlePreviewLayoutManager imageResolver;

    public SocialProfileFeed(Service service, UserProfile profile) {
        super(service);
        this.profile = profile;
        // Set only here and final, so every request of this feed allows the builder's cache.
        this.cacheEnabled = true;
        TitleWeightCalculator.instance.injectBlockList(this);
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        String profileId = this.profile.id;
        String pageToken = this.pageToken;
        // The one-argument URLEncoder.encode form-encodes with the platform default charset, so a
        // space in the id becomes "+" in the path.
        ApiRequestBuilder request = new ApiRequestBuilder(
                DefaultServices.getService(),
                "social/profiles/" +
                        URLEncoder.encode(profileId) +
                        "/feed");
        request.addParam("direction", "1");
        request.addParam("token", pageToken);
        request.addParam("pageSize", String.valueOf(20));
        request.addParam("bookmarkId", null);
        request.useCache = cacheEnabled;
        io.reactivex.Single response = request.build().hide().observeOn(io.reactivex.schedulers.Schedulers.computation());
        // MonitorArticlesMapper with kind 2 maps the response (items and next token) for this feed.
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(response, new deeplink.MonitorArticlesMapper(2, this)).toObservable();
    }

    @Override
    public final HashMap<String, String> getParams() {
        // Each call builds a new map holding only socialProfileId.
        return new SocialProfileParams(this);
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> items) {

        // Base decoration runs first; the prefetch step then fills images on the rows passed in
        // here.
        return super.decorateItems(items).flatMap(new SocialPrefetchFunction(this, items));
    }
}
