/*
 * Callable that rebuilds the local cache from the server. It marks the list as loading and
 * snapshots the cache, then fetches each service's subscriptions and replaces that service's rows.
 * Finally it rereads the cache, updates the badge, posts the list to the main thread and returns
 * it.
 */
package app.subscriptions;

import app.catalog.IssueDatesRequest;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.threading.MainThread;

import lanlerix.IxnoTorSubscription;

public final class SubscriptionSyncTask implements Callable {
    @Override
    public final Object call() {
        ArrayList list;
        MainThread.ensureStarted();
        MainThread.handler.post(new RefreshStateRunnable());
        ArrayList<IxnoTorSubscription> oldSubscriptions = SubscriptionManager.loadSubscriptions();
        for(Service service: SubscriptionManager.services.getServices()) {
            try {
                // A fresh list per service, filled by the listener while the reply is parsed.
                list = new ArrayList<>();
                SubscriptionManager.ixnoTor.getClass();
                IssueDatesRequest request = new IssueDatesRequest("get-subscriptions", false);
                request.requestData = "<subscription-type>All</subscription-type>";
                request.XML.getChild("subscription").setStartElementListener(new SubscriptionElementListener(service, list));
                request.executeWithTimeouts(3000, 30000, service, null);
                SubscriptionDatabase subscriptionDb = SubscriptionManager.subscriptionDb;
                SQLiteDatabase database = subscriptionDb.db.getDatabase();
                // If the request throws, this line is not reached, so that service keeps its old
                // rows. The delete and the save are separate, not one transaction.
                database.delete("subscriptions", "service_name=?", new String[]{service.getName()});
                subscriptionDb.saveSubscriptions(list);
            } catch (Exception e) {
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("IxnoTor");
                logger.e(e);
            }
          }
        ArrayList newSubscriptions = SubscriptionManager.loadSubscriptions();
        SubscriptionManager.updateBadge(oldSubscriptions, newSubscriptions);
        MainThread.ensureStarted();
        MainThread.handler.post(new PostResultRunnable(newSubscriptions));
        // The same list that was posted to the subject.
        return newSubscriptions;
    }
}
