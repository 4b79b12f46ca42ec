package app.catalog;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.dradavo.MyLibraryItem;
import app.subscriptions.SubscriptionManager;

/**
 * My Library's access check (with the library access feature on), first half: which of the
 * library's publications the user's accounts hold a subscription to.
 */
public final class ArticleViewModel {

    private ArticleViewModel() {
    }

    /**
     * The cids of the library's items that one of the services has a subscription to, each once,
     * in the order of the items. Items without a cid are left out.
     */
    public static List<String> collect(List<Service> services, List<MyLibraryItem> items) {
        Set<String> cids = new LinkedHashSet<>();
        for (MyLibraryItem item : items) {
            String cid = item.getCid();
            if (cid == null || cids.contains(cid)) {
                continue;
            }
            for (Service service : services) {
                if (SubscriptionManager.findSubscription(service, cid) != null) {
                    cids.add(cid);
                    break;
                }
            }
        }
        return new ArrayList<>(cids);
    }
}
