package app.ui2;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.IssueDateInfo;

/**
 * The order a publication screen builds up: the title (cid), the chosen issue date and service,
 * the account's subscription state for it, and the delivery choices (auto download of new
 * issues, with or without supplements). Public fields, read and written by the screen's presenter.
 */
public class OrderInfo {

    /** The publication's cid; empty until one is chosen. */
    public String cid = "";

    /** The chosen issue; null until the issue dates are known. */
    public IssueDateInfo selectedDate;

    /** The service the issue is ordered from; null until one is chosen. */
    public Service service;

    /** The account's subscription for the title on the service; null until loaded. */
    public SubscriptionState subscriptionState;

    /** New issues are downloaded as they come out. */
    public boolean autoDownload;

    /** Downloads take the title's supplements too. */
    public boolean includeSupplements;
}
