package app.dradavo;

import android.sax.EndTextElementListener;

import app.ui2.MutableRef;

import android.net.Uri;
import android.text.TextUtils;

import app.catalog.IssueDatesRequest;

import com.evsanor.android.core.Service;

import java.net.URI;

/**
 * Adds a licence URL from &lt;get-license-url3&gt; to the held library item's list; a relative
 * URL is resolved against the address of the service's XML transactions. Empty text is ignored.
 */
public final class SubscriptionUrlListener implements EndTextElementListener {

    public final MutableRef holder;
    public final Service service;

    public SubscriptionUrlListener(MutableRef holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override
    public final void end(String str) {
        MyLibraryItem item = (MyLibraryItem) this.holder.value;
        // With no item held, the element is ignored.
        if (item != null) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            String url = str.trim();
            if (Uri.parse(url).getScheme() == null) {
                url = URI.create(IssueDatesRequest.keyOf(service)).resolve(url).toString();
            }
            item.pendingTasks.add(url);
        }
    }
}
