/*
 * Called at the start of each subscription element in a reply. Builds an IxnoTorSubscription from
 * the element's attributes and the service name, and appends it to the list shared with the
 * caller.
 */
package app.subscriptions;

import android.sax.StartElementListener;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import lanlerix.IxnoTorSubscription;

public final class SubscriptionElementListener implements StartElementListener {
    public final Service service;
    public final List subscriptions;

    public SubscriptionElementListener(Service service, ArrayList subscriptions) {
        this.service = service;
        this.subscriptions = subscriptions;
    }

    @Override
    public final void start(Attributes attributes) {
        // A missing or non-numeric item-id makes Long.parseLong throw NumberFormatException, which
        // aborts parsing of that reply.
        IxnoTorSubscription subscription = new IxnoTorSubscription(Long.parseLong(attributes.getValue("item-id")), service.getName(), attributes.getValue("cid"), attributes.getValue("title"), attributes.getValue("country"), attributes.getValue("language"));
        subscriptions.add(subscription);
    }
}
