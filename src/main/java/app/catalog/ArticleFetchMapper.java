/*
 * One Function whose behaviour is picked by kind. Kinds 0 and 1 forward the input to a Kotlin
 * Function1 held in context. Any other kind treats context as an OrderHelper and turns a
 * SubscriptionState into a Single of the helper's OrderState, mapped through the library profile
 * when the service allows that request.
 */
package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

public final class ArticleFetchMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object context;

    public ArticleFetchMapper(int kind, Object context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 differ only in the cast applied to the Function1 result: Pair for
                // kind 0, SingleSource for kind 1.
                return (kotlin.Pair) app.support.Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.context, "$tmp0", obj, "p0", obj);
            case 1:
                return (io.reactivex.SingleSource) app.support.Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.context, "$tmp0", obj, "p0", obj);
            default:
                final app.ui2.OrderHelper orderHelper = (app.ui2.OrderHelper) this.context;
                final app.ui2.SubscriptionState subscriptionState = (app.ui2.SubscriptionState) obj;
                app.ui2.OrderHelper.OrderState orderState = orderHelper.orderState;
                // Writes into the OrderState shared with the OrderHelper, so the state emitted
                // below carries this subscription on both paths.
                orderState.subscriptionState = subscriptionState;
                io.reactivex.Single result = io.reactivex.Single.just(orderState);
                final Service service = orderState.service;
                // Reads as service != null && authorized && not a device account; in every other
                // case the plain Single.just result is returned.
                if (!(service == null || !service.isAuthorized() || service.isDeviceAccount())) {
                    ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder(service, "user/library/profile");
                    apiRequestBuilder.authenticated = true;
                    io.reactivex.internal.operators.single.SingleSubscribeOn request = apiRequestBuilder.getJson();
                    LibraryProfileMapper parser = new LibraryProfileMapper();
                    // A failed profile request is replaced through LibraryProfile.ErrorMapper, so
                    // OrderProfileMapper still receives a value instead of the chain failing.
                    io.reactivex.internal.operators.single.SingleOnErrorReturn profile = (io.reactivex.internal.operators.single.SingleOnErrorReturn) new io.reactivex.internal.operators.single.SingleMap<>(request, parser).onErrorReturn(new LibraryProfile.ErrorMapper());
                    orders.OrderProfileMapper mapper = new orders.OrderProfileMapper(2, orderHelper);
                    result = new io.reactivex.internal.operators.single.SingleMap<>(profile, mapper);
                }
                return result;
        }
    }
}
