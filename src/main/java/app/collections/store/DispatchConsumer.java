/*
 * Consumer whose kind picks one of two actions. Kind 0 treats payload as a CollectionRepository
 * and each item as a LoginRequestEvent, and starts a fetch of that service's collections. Every
 * other kind treats payload as a deep-link callback and each item as a MutableRef, and opens the
 * deep link held in the ref. The casts throw ClassCastException when payload or item do not match
 * the kind.
 */
package app.collections.store;

import app.catalog.CollectionApi;

import app.di.ServiceLocator;

import app.issue.ErrorLogConsumer;

import app.ui2.MutableRef;

import callbacks.RepositoryConsumer;

import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.deeplinking.DeepLinkItem;

import app.dialogs.ActionSheetDialog;

import app.events.LoginRequestEvent;

import navigation.RouterLocator;

public final class DispatchConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final Object payload;

    public DispatchConsumer(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                //syncCollections
                CollectionRepository that = (CollectionRepository) payload;
                LoginRequestEvent lre = (LoginRequestEvent) o;
                io.reactivex.internal.operators.single.SingleOnErrorReturn request = CollectionApi.requestCollections(lre.service);
                RepositoryConsumer callback = new RepositoryConsumer(3, that);
                // SingleDoOnEvent runs the RepositoryConsumer on success or on error, before the
                // observers below see the result.
                final io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleDoOnEvent<>(request, callback);
                final NoOpJsonConsumer onSuccess = new NoOpJsonConsumer();
                final ErrorLogConsumer onError = new ErrorLogConsumer();
                // The success consumer discards the JSON, and errors go to ErrorLogConsumer, so a
                // failed fetch is logged rather than thrown here.
                single.subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError));
                return;
            }
            default: {
                //openDeepLink
                ActionSheetDialog.DeepLinkCallback linkCallback = (ActionSheetDialog.DeepLinkCallback) payload;
                MutableRef ref = (MutableRef) o;
                // An empty ref does nothing.
                if (ref.value != null) {
                    RouterFragment fragment = RouterLocator.ActivityAccessor.getPrimaryRouter((linkCallback.dialog).getContext());
                    RouterFragment fragment2 = RouterLocator.ActivityAccessor.getSecondaryRouter((linkCallback.dialog).getContext());
                    DeepLinkItem dli = (DeepLinkItem) ref.value;
                    ServiceLocator.getInstance().router()
                            .openDeepLink(fragment, fragment2, dli);
                }
                return;
            }
        }
    }
}
