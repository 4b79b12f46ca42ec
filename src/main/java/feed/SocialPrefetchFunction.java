/*
 * Decoration step of the social profile feed. With a connection it returns an Observable that runs
 * SocialImageTask on the main thread, filling images on the held rows and then emitting the
 * incoming list. Offline it emits the incoming list at once and does no image work.
 */
package feed;

import items.ListItem;
import app.ui2.NetworkUtils;

import java.util.List;

public final class SocialPrefetchFunction implements io.reactivex.functions.Function {

    public final SocialProfileFeed feed;
    public final List articles;

    public SocialPrefetchFunction(SocialProfileFeed feed, List articles) {
        this.feed = feed;
        this.articles = articles;
    }

    @Override
    public final Object apply(Object obj) {
        List<ListItem> list = (List<ListItem>) obj;
        if (NetworkUtils.isInternetConnected()) {
            return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(
                    new SocialImageTask(feed, articles, list))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } else {
            return io.reactivex.Observable.just(list);
        }
    }
}
