/*
 * Fetches thumbnail URLs with a "get-thumbnail-urls" request that bypasses the cache. A
 * TextItemCollector attached to each thumbnailUrl element under thumbnailUrls receives the urls
 * list. call returns that list once execute returns.
 */
package app.catalog;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ThumbnailUrlsTask implements Callable {

    @Override
    public final Object call() {
        ArrayList urls = new ArrayList<>();
        IssueDatesRequest request = new IssueDatesRequest("get-thumbnail-urls", false);
        request.useCache = false;

        // The listener must be attached before execute, so the parsed text reaches urls while the
        // response is read.
        request.root.getChild("thumbnailUrls").getChild("thumbnailUrl").setEndTextElementListener(new TextItemCollector(urls));

        request.execute(this.service, null);
        return urls;
    }

    public final Service service;

    public ThumbnailUrlsTask(Service service) {
        this.service = service;
    }

}
