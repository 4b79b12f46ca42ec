/*
 * Maps RxJava values by kind. Kinds 0 and 1 call source as a Kotlin function and cast the result
 * to Payload or Pair. Other kinds treat source as a NewspaperView and turn the incoming Boolean
 * into a catalog cache refresh for it.
 */
package app.catalog3;

import app.catalog.CacheStore;
import app.model.Payload;
import app.support.Coroutines;
import kotlin.Pair;
import com.evsanor.android.NewspaperView;

public final class NewspaperServiceMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public NewspaperServiceMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Payload) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (Pair) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                NewspaperView view = (NewspaperView) this.source;
                Boolean notify = (Boolean) obj;
                // A fresh CacheStore is built on every call.
                CacheStore cacheStore = new CacheStore();
                String serviceName = view.issueItem.getServiceName();
                // Looks up the service by the issue item's service name and refreshes the view's
                // catalog item, passing the Boolean through as notify. subscribeOn makes the
                // returned stream subscribe on the RxJava IO scheduler rather than on the caller's
                // thread.
                return cacheStore.refresh(view.catalogService.getService(serviceName), view.catalogItem, notify).subscribeOn(io.reactivex.schedulers.Schedulers.io());
        }
    }
}
