/*
 * Abstract article feed whose subclasses supply their items through loadItems as an Observable of
 * article lists.
 */
package feed;

import com.evsanor.android.core.Service;

import java.util.List;

public abstract class HomeFeedSource extends ArticleFeedBase {

    public HomeFeedSource(Service service) {
        super(service);
    }

    public abstract io.reactivex.Observable<List<app.feed.model.Article>> loadItems();
}
