/*
 * Action that runs after LocalCollectionLoader saves an article to its checked collections. It
 * calls shareHelper.openAccount with the article, then reloads that article's collections for the
 * service and passes the result to a SharedPreferencesFacade built on the loader. The outcome of
 * the load goes to ErrorLoggingConsumer(2) on success and to ResultCallback(2) on error, not to
 * the Completable that ran this action.
 */
package app.collections.sync;

import app.collections.store.CollectionRepository;

import app.di.ServiceLocator;

import app.issue.ErrorLoggingConsumer;

import com.evsanor.android.core.Service;

import model.Article;
import content.ResultCallback;

import app.analytics3.CompositeAnalyticsTracker;

public final class SyncRunnable implements io.reactivex.functions.Action {

    public final LocalCollectionLoader owner;

    public SyncRunnable(LocalCollectionLoader owner) {this.owner = owner;}

    @Override
    public final void run() {
        final LocalCollectionLoader owner = this.owner;
        final CompositeAnalyticsTracker shareHelper = ServiceLocator.getInstance().shareHelper;
        final Article edition = owner.edition;
        shareHelper.openAccount(edition);
        final Service service = owner.service;
        final String articleId = edition.getId();
        final io.reactivex.internal.operators.single.SingleSubscribeOn request = CollectionRepository.loadArticleCollections(service, articleId);
        final SharedPreferencesFacade callback = new SharedPreferencesFacade(0, owner);
        // SingleDoOnSuccess runs the facade only after a successful load, before the success
        // consumer sees the result.
        final io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(request, callback);
        final ErrorLoggingConsumer onSuccess = new ErrorLoggingConsumer(2);
        final ResultCallback onError = new ResultCallback(2);
        single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError));
    }
}
