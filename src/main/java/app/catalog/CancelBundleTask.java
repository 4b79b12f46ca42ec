/*
 * Sends a "cancel-bundle" request for one user product. run packs the id into an Android Bundle,
 * turns each bundle entry into an XML element with its value escaped, joins those into the request
 * body, and executes the request against the service given at construction. Implementing Action
 * lets it run as a deferred RxJava step.
 */
package app.catalog;

import android.os.Bundle;

import com.evsanor.android.core.Service;

import java.util.Arrays;
import java.util.Iterator;

import io.reactivex.functions.Action;

public final class CancelBundleTask implements Action {
    public final Service service;
    public final int userProductId;

    public CancelBundleTask(int userProductId, Service service) {

        this.userProductId = userProductId;
        this.service = service;

	}

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // Boxed only so the Bundle holds one keyed entry. putInt unboxes it again, so the body
        // always has exactly one element.
        Integer value = Integer.valueOf(this.userProductId);
        bundle.putInt("user-product-id", value);
        // The body must be set before execute. The request sends whatever body holds when execute
        // runs.
        IssueDatesRequest request = new IssueDatesRequest("cancel-bundle", false);
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = bundle.keySet().iterator();

        // Each bundle entry becomes <key>escaped value</key>
        while (keys.hasNext()) {
            String key = keys.next();
            Object[] formatArgs = new Object[1];
            formatArgs[0] = bundle.get(key);
            // Formatting with "%s" turns the value into text before escaping. For userProductId 42
            // the escaped text is that of "42".
            String escaped = IssueDatesRequest.escape(String.format("%s", Arrays.copyOf(formatArgs, formatArgs.length)));
            // %1$s is used twice, so the closing tag repeats the key. With 42 the body is the
            // user-product-id element wrapping the escaped "42".
            builder.append(String.format("<%1$s>%2$s</%1$s>", Arrays.copyOf(new Object[]{key, escaped}, 2)));
        }

        request.body = builder.toString();
        request.execute(this.service, null);
    }

}
