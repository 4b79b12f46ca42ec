/*
 * Paged feed of one monitor's articles. fetchPage asks TopNewsFeed/GetMonitorArticles for 20
 * articles after the inherited pageToken, with direction 1 and showSame true. It observes the
 * response on the computation scheduler and maps it through MonitorArticlesMapper with kind 1. The
 * feed reports its name as "profile", the same name SocialProfileFeed uses.
 */
package feed;

import deeplink.MonitorArticlesMapper;
import items.ListItem;
import monitors.Monitor;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import java.util.List;

public final class MonitorFeed extends HomeFeedItemBase {

    public final Monitor monitor;

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        Service service = this.service;
        String pageToken = this.pageToken;
        long monitorId = this.monitor.id;
        ApiRequestBuilder request = new ApiRequestBuilder(service,
                "TopNewsFeed/GetMonitorArticles");
        request.addParam("dir", "1");
        request.addParam("showSame", "true");
        request.addParam("pageSize", String.valueOf(20));
        // The monitor id is sent as its decimal string, and the page size 20 is fixed here rather
        // than taken from a field.
        request.addParam("monitor", String.valueOf(monitorId));
        request.addParam("token", pageToken);
        io.reactivex.Single response = request.build().hide().observeOn(io.reactivex.schedulers.Schedulers.computation());
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(response, new MonitorArticlesMapper(1, this)).toObservable();
    }

    public MonitorFeed(Service service, Monitor monitor) {
        super(service);
        this.monitor = monitor;
    }

    /** The monitor of the feed, under the name the flow router reads for its title. */
    public final Monitor getCategory() {
        return monitor;
    }

    @Override
    public final String getFeedName() {
        return "profile";
    }
}
