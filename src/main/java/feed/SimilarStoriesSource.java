/*
 * Feed of stories similar to one article. loadItems requests up to 20 similar articles for the
 * current article id at the current offset and maps the response through SimilarStoriesMapper.
 * getSimilarStoriesTitle formats a localized title from the article's similar count.
 */
package feed;

import android.content.Context;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import java.util.List;

import app.di.ServiceLocator;
import app.publication.SimilarStoriesMapper;
import model.Article;

/* Loads the stories similar to an article */
public final class SimilarStoriesSource extends HomeFeedItemBase implements Cloneable {

    public Article article;
    /**
     * Sent as the offset query parameter next to a fixed limit of 20.
     */
    public int offset;

    public SimilarStoriesSource(Service service) {
        super(service);
    }

    @Override
    public final io.reactivex.Observable<List<app.feed.model.Article>> loadItems() {
        Service service = this.service;
        int position = offset;
        // The article must be set before loading, since its id forms the request path.
        String id = article.getId();
        ApiRequestBuilder uriBuilder = new ApiRequestBuilder(service, "articles/" + id + "/similars");
        uriBuilder.addParam("limit", String.valueOf(20));
        uriBuilder.addParam("offset", String.valueOf(position));
        io.reactivex.Single request = uriBuilder.build().hide().observeOn(io.reactivex.schedulers.Schedulers.computation());
        // The mapper receives this source with variant 1 and produces the item list from the
        // response.
        SimilarStoriesMapper mapper = new SimilarStoriesMapper(1, this);
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(request, mapper).toObservable();
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }

    public final String getSimilarStoriesTitle() {
        // Without an article the title shows a count of 0.
        int count = 0;
        if (article != null) {
            count = article.similarCount;
        }
        Context context = ServiceLocator.getInstance().appContext;
        return context.getString(R.string.similar_stories, Integer.valueOf(count));
    }
}
