/*
 * Sends subscription orders to a web service as XML fragments carried by IssueDatesRequest.
 * createOrder builds the fragment, hooks a StatusTextListener onto the reply's status element,
 * executes the request and accepts only the text "AddOrder OK". Every failure is logged and
 * reaches the caller as a ResponseException, and a background subscription sync starts only after
 * success. deleteOrder sends a delete-order request and does not inspect the reply.
 */
package app.subscriptions;

import app.catalog.IssueDatesRequest;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.exception.ResponseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.ui2.MutableRef;

/**
 * Create/Delete subscriptions through web service
 */
public final class IxnoTorApi {
    /**
     * Orders a one-year subscription for cid that starts today and covers every weekday, with no
     * print copies.
     */
    public static void createOrder(Service service, String cid, boolean includeSupplements) throws ResponseException {
        final MutableRef status;
        String input;
        try {
            Calendar today = Calendar.getInstance();
            // A fixed US locale keeps the month/day/year digits the same on every device.
            DateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            status = new MutableRef<>();
            input = "<activation-id>" + service.getActivationId() + "</activation-id>";
            input += "<CID>" + cid + "</CID>";
            input += "<subscribe-only>1</subscribe-only>";
            input += "<start-date>" + format.format(today.getTime()) + "</start-date>";
            // The same Calendar is moved forward one year after start-date has been formatted, so
            // the two steps must stay in this order.
            today.add(Calendar.YEAR, 1);
            input += "<end-date>" + format.format(today.getTime()) + "</end-date>";
            input += "<include-supplements>" + (includeSupplements ? "1" : "0") + "</include-supplements>";
            input += "<print-copies>0</print-copies>";
            input += "<schedule-Mon>1</schedule-Mon><schedule-Tue>1</schedule-Tue><schedule-Wed>1</schedule-Wed><schedule-Thu>1</schedule-Thu><schedule-Fri>1</schedule-Fri><schedule-Sat>1</schedule-Sat><schedule-Sun>1</schedule-Sun>";
            IssueDatesRequest transaction = new IssueDatesRequest("create-order2", false);
            // The listener must be registered before execute, because it fills status while the
            // reply is parsed.
            transaction.XML.getChild("status").setEndTextElementListener(new StatusTextListener(status));
            transaction.requestData = input;
            transaction.execute(service, null);
            // A reply with no status element leaves status.value null, which also fails this test.
            if (!"AddOrder OK".equals(status.value)) {
                throw new ResponseException(-1, "Failed");
            }
        } catch (ResponseException e) {
            timber.log.Timber.e(e);
            throw e;
        } catch (Exception e2) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("IxnoTor");
            logger.e(e2);
            throw new ResponseException(-1, "Failed");
        }
        // Reached only on success; the sync runs on an io thread and this method does not wait for
        // it.
        SubscriptionManager.syncSubscriptions().subscribe();
    }

    /**
     * CID, include-supplements and keep-parent are sent only when includeSupplements is true, so
     * keepParent has no effect otherwise; with includeSupplements false the body is just the
     * item-id element.
     */
    public static void deleteOrder(Service service, long itemId, String cid, boolean includeSupplements, boolean keepParent) {
        IssueDatesRequest transaction = new IssueDatesRequest("delete-order", false);
        String input = ("<item-id>" + itemId) + "</item-id>";
        if (includeSupplements) {
            input = input + " <CID>" + cid + "</CID> <include-supplements>1</include-supplements>";
            if (keepParent) {
                input = input + " <keep-parent>1</keep-parent>";
            }
        }

        transaction.requestData = input;
        // Exceptions from execute propagate to the caller.
        transaction.execute(service, null);
    }
}
