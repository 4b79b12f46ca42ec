/*
 * Background task that replaces the subscription for one service and cid. It marks the list as
 * loading, takes a snapshot of the cache, deletes any matching subscription on the server and
 * locally, and optionally creates a new order. It then rereads the cache, updates the badge, posts
 * the new list to the main thread and returns an error message or null. onPostExecute passes that
 * result to the callback.
 */
package app.subscriptions;

import android.os.AsyncTask;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.exception.ResponseException;

import java.util.ArrayList;

import app.ui2.Resource;

import app.threading.MainThread;

import lanlerix.IxnoTorSubscription;

public final class SubscriptionRefreshTask extends AsyncTask<Void, Void, String> {

    public final SubscriptionManager.SubscriptionCallback callback;
    public final Service service;
    public final String cid;
    public final boolean unsubscribe;
    public final boolean includeSupplements;
    public final boolean createOrder;

    public SubscriptionRefreshTask(Service service, SubscriptionManager.SubscriptionCallback callback, String cid, boolean unsubscribe, boolean createOrder, boolean includeSupplements) {
        this.cid = cid;
        this.service = service;
        this.unsubscribe = unsubscribe;
        this.createOrder = createOrder;
        this.includeSupplements = includeSupplements;
        this.callback = callback;
    }

    @Override
    public final String doInBackground(Void[] params) {
        MainThread.ensureStarted();
        // The loading state is emitted twice: once through the main-thread post and once directly
        // from this background thread.
        MainThread.handler.post(new RefreshStateRunnable());
        io.reactivex.subjects.BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
        Resource loading = (Resource) subject.getValue();
        loading.getClass();
        subject.onNext(loading.toLoading(false));
        // The snapshot is taken before any change, so updateBadge compares the cache before and
        // after.
        ArrayList oldSubscriptions = SubscriptionManager.loadSubscriptions();
        IxnoTorSubscription subscription = SubscriptionManager.findSubscription(service, cid);
        if (subscription != null) {
            // unsubscribe decides whether the server delete covers supplements and is followed by
            // a resync; keepDaily is always false here.
            SubscriptionManager.deleteSubscription(subscription, unsubscribe, false);
        }
        String errorMessage = null;
        if (createOrder) {
            try {
                IxnoTorApi ixnoTor = SubscriptionManager.ixnoTor;
                boolean includeSupplements = this.includeSupplements;
                ixnoTor.getClass();
                // On success createOrder starts its own sync without waiting, so the list read
                // below may not include the new order yet.
                IxnoTorApi.createOrder(service, cid, includeSupplements);
            } catch (ResponseException e1) {
                timber.log.Timber.e(e1);
                // createOrder reports every failure as a ResponseException. The list is still
                // republished and the message returned.
                errorMessage = e1.errorMessage;
            }
        }
        ArrayList newSubscriptions = SubscriptionManager.loadSubscriptions();
        SubscriptionManager.updateBadge(oldSubscriptions, newSubscriptions);
        MainThread.ensureStarted();
        MainThread.handler.post(new PostResultRunnable(newSubscriptions));
        return errorMessage;
    }

    @Override
    public final void onPostExecute(String errorMessage) {
        // A null result means success, which is always the case when createOrder is false.
        if (errorMessage == null) {
            callback.onSuccess();
        } else {
            callback.onError(errorMessage);
        }
    }
}
