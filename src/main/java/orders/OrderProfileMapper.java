package orders;

import app.catalog.LibraryProfile;
import app.requests.FetchExternalAccountTask;
import app.ui2.OrderHelper;

import io.reactivex.functions.Function;

/**
 * Puts the user's library profile into the order being placed: a profile linked to an external
 * subscription account becomes the order's externalAccount (OrderHelper offers that account's
 * access). The order state goes on to the order's next step. kind 2 is this step, the only one used.
 */
public final class OrderProfileMapper implements Function<LibraryProfile, OrderHelper.OrderState> {
    public final int kind;
    public final OrderHelper orderHelper;

    public OrderProfileMapper(int kind, OrderHelper orderHelper) {
        this.kind = kind;
        this.orderHelper = orderHelper;
    }

    @Override
    public OrderHelper.OrderState apply(LibraryProfile profile) {
        OrderHelper.OrderState orderState = orderHelper.orderState;
        if (profile.externalId != null) {
            orderState.externalAccount = new FetchExternalAccountTask.ExternalAccount(profile.externalId);
        }
        return orderState;
    }
}
