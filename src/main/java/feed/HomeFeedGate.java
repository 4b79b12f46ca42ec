/*
 * RxJava function that emits the incoming list unchanged when offline. When online it runs a
 * CategoryImageTask over the feed, the list captured at construction and the incoming list,
 * subscribed on the Android main thread.
 */
package feed;

import java.util.List;

import app.ui2.NetworkUtils;

public final class HomeFeedGate implements io.reactivex.functions.Function {

    public final CategoryFeed feed;
    public final List items;

    public HomeFeedGate(CategoryFeed feed, List items) {
        this.feed = feed;
        this.items = items;
    }

    @Override
    public final Object apply(Object o) {
        List items = (List) o;
        if (!NetworkUtils.isInternetConnected()) {
            return io.reactivex.Observable.just(items);
        }
        CategoryImageTask task = new CategoryImageTask(feed, this.items, items);
        return new io.reactivex.internal.operators.observable.ObservableFromCallable<>(task).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }
}
