/*
 * Runnable, posted to the main thread, that emits the finished list as Resource.Success with a
 * false flag on SubscriptionManager.subscriptionsSubject.
 */
package app.subscriptions;

import java.util.ArrayList;
import java.util.List;

import app.ui2.Resource;

public final class PostResultRunnable implements Runnable {
    public final List results;

    public PostResultRunnable(ArrayList subscriptionList) {
        this.results = subscriptionList;
    }

    @Override
    public final void run() {
        Resource.Success success = new Resource.Success(results, false);
        SubscriptionManager.subscriptionsSubject.onNext(success);
    }
}
