/*
 * RxJava consumer that handles one of two unrelated events, chosen by kind. With kind 0, a
 * device-authorization request result arrives: a cancelled request hides progress, and any other
 * request starts a background service load. Any other kind takes a login event and refreshes an
 * article view with it.
 */
package app.authorization;

import android.graphics.drawable.ColorDrawable;

import app.catalog.RequestHolder;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import app.events.LoginRequestEvent;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.internal.operators.single.SingleFromCallable;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public final class ArticleOrAccountAcceptor implements Consumer {
    public final int kind;
    public final Object target;

    public ArticleOrAccountAcceptor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                RequestHolder request = (RequestHolder) value;
                // getClass() throws NullPointerException if the target is null, before any field
                // is touched.
                authorizer.getClass();
                // On a cancelled request, the in-progress flag is cleared before the progress UI
                // is hidden, so nothing treats the flow as still running.
                if (request.cancelled) {
                    authorizer.inProgress = false;
                    authorizer.hideProgress();
                } else {
                    ServiceLoadCallable load =
                            new ServiceLoadCallable(authorizer, request);
                    // The callable runs on the io scheduler, and its result or error is delivered
                    // on the Android main thread, where the two consumers touch UI.
                    Single single = new SingleFromCallable<>(load)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                    ResultConsumer success = new ResultConsumer(0, authorizer);
                    CommentViewConsumer failure =
                            new CommentViewConsumer(0, authorizer);
                    ConsumerSingleObserver observer =
                            new ConsumerSingleObserver<>(success, failure);
                    single.subscribe(observer);
                    // The observer is stored on the authorizer as its pending work, so the
                    // authorizer can reach it later.
                    authorizer.pending = observer;
                }
                return;
            }
            default: {
                ArticleDetailsView view = (ArticleDetailsView) target;
                LoginRequestEvent event = (LoginRequestEvent) value;
                ColorDrawable placeholder = ArticleDetailsView.PLACEHOLDER_DRAWABLE;
                view.getClass();
                // The login state is stored before the article is rebound, so the rebinding
                // already sees the new state.
                view.loginState = event.state;
                view.bindArticle(view.model.article);
                // The reload and relayout run only when the view reports it is ready; otherwise
                // only the binding is refreshed.
                if (view.isReady()) {
                    view.reload();
                    view.updateLayout();
                }
                return;
            }
        }
    }
}
