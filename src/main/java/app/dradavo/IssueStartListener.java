/*
 * Handles the start of each issue element. Each call first increments a shared Long counter. Then,
 * depending on the type attribute, it either puts a fresh item in a second shared reference or
 * sets that reference to null, so listeners that read that reference either fill in the entry or
 * skip it. A new item is stamped with the numeric id, the parsed sent-time, the service's name and
 * the counter value. The purchase list and the update list may be null, and then entries of that
 * kind get no item.
 */
package app.dradavo;

import android.sax.StartElementListener;

import com.evsanor.android.core.Service;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import app.ui2.MutableRef;
import logging.Logger;
import org.xml.sax.Attributes;

public final class IssueStartListener implements StartElementListener {

    /**
     * Running Long count of issue elements; it must hold a Long before the first call.
     */
    public final MutableRef holder;
    /**
     * Receives items for newspaper and purchase-advice entries; null means those entries are not
     * collected.
     */
    public final List purchaseList;
    public final MutableRef holderSecond;
    public final Service service;
    /**
     * Numeric element ids, appended in document order.
     */
    public final List dateList;
    /**
     * Pattern for the sent-time attribute; the parsed Date becomes epoch milliseconds in
     * updatedAt.
     */
    public final SimpleDateFormat sentTimeFormat;
    /**
     * Receives items for newspaper-update entries; null means updates are not collected.
     */
    public final List updateList;

    public IssueStartListener(MutableRef holder, ArrayList purchaseList, MutableRef holderSecond, ArrayList dateList, ArrayList updateList, SimpleDateFormat sentTimeFormat, Service service) {
        this.holder = holder;
        this.purchaseList = purchaseList;
        this.holderSecond = holderSecond;
        this.dateList = dateList;
        this.updateList = updateList;
        this.sentTimeFormat = sentTimeFormat;
        this.service = service;
    }

    @Override
    public final void start(Attributes attrs) {
        SimpleDateFormat format = this.sentTimeFormat;
        MutableRef counter = this.holder;
        // Incremented before anything else, so with a counter that starts at 0 the third entry
        // gets syncedAt 3.
        counter.value = (Long) counter.value + 1;
        // The type and id attributes are both required, and the id must be a decimal long.
        String type = attrs.getValue("type");
        String id = attrs.getValue("id");
        long time = Long.parseLong(id);
        // Newspapers and purchase advices go to the purchase list, updates to the update list; all ids are recorded.
        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            if (this.purchaseList == null) {
                this.holderSecond.value = null;
            } else {
                this.holderSecond.value = new MyLibraryItem();
                MyLibraryItem newItem = (MyLibraryItem) this.holderSecond.value;
                // Purchase advices are marked local; plain newspapers get false.
                newItem.isLocal = type.equalsIgnoreCase("newspaper-purchase-advise");
                this.purchaseList.add((MyLibraryItem) this.holderSecond.value);
                this.dateList.add(Long.valueOf(Long.parseLong(id)));
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (this.updateList == null) {
                this.holderSecond.value = null;
            } else {
                this.holderSecond.value = new MyLibraryItem();
                this.updateList.add((MyLibraryItem) this.holderSecond.value);
                this.dateList.add(Long.valueOf(Long.parseLong(id)));
            }
        } else {
            this.holderSecond.value = null;
            this.dateList.add(Long.valueOf(Long.parseLong(id)));
        }
        Object heldItem = this.holderSecond.value;
        if (heldItem != null) {
            MyLibraryItem item = (MyLibraryItem) heldItem;
            item.createdAt = time;
            try {
                String sentTime = attrs.getValue("sent-time");
                // A sent-time that fails to parse is logged and leaves updatedAt unset, but the
                // item is still filled in below.
                item.updatedAt = format.parse(sentTime).getTime();
            } catch (ParseException e) {
                Logger.logException(e);
            }
            // The service name and the counter value are written to every created item, even when
            // sent-time parsing failed.
            MyLibraryItem current = (MyLibraryItem) this.holderSecond.value;
            Service currentService = this.service;
            current.serviceName = currentService.getServiceName();
            ((MyLibraryItem) this.holderSecond.value).syncedAt = ((Long) this.holder.value).longValue();
        }
    }
}
