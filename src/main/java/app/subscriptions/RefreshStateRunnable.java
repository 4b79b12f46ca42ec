/*
 * Re-emits the subject's current Resource, converted by toLoading(false), so observers see a
 * refresh in progress.
 */
package app.subscriptions;

import app.ui2.Resource;

public final class RefreshStateRunnable implements Runnable {
    @Override
    public final void run() {
        io.reactivex.subjects.BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
        Resource loading = (Resource) subject.getValue();
        // Throws NullPointerException if the subject holds no value.
        loading.getClass();
        subject.onNext(loading.toLoading(false));
    }
}
