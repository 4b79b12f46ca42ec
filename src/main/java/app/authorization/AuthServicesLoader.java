/*
 * Runs on the io scheduler for authorizeWithActivation and asks the server, with a
 * "universal-register" request, which services the given credentials can register with. The body
 * is the auth XML built from user name, password and account number, followed by a resend-issues
 * element set to 0. Two SAX listeners on the service-name element fill a map while the request
 * executes. The result is null when nothing was found, and the plain map when there is one entry.
 * With more entries, a LinkedHashMap holds them in the comparator's order, so a chooser lists
 * names in that order.
 */
package app.authorization;

import android.sax.Element;

import app.catalog.IssueDatesRequest;
import app.ui2.MutableRef;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class AuthServicesLoader implements Callable {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String accountNumber;

    @Override
    public final Object call() {
        DeviceAuthorizer deviceAuthorizer = this.authorizer;
        AuthorizationManager authorizationManager = deviceAuthorizer.authApi;
        // The authorizer's own userName, not this loader's field, is what execute receives below;
        // the loader's userName goes into the auth XML.
        String userName = deviceAuthorizer.userName;
        authorizationManager.getClass();
        HashMap hashMap = new HashMap<>(1);
        IssueDatesRequest issueDatesRequest = new IssueDatesRequest("universal-register", false);
        issueDatesRequest.cacheable = false;
        StringBuilder sb = new StringBuilder();
        String str = this.password;
        String str2 = this.accountNumber;
        issueDatesRequest.body = sb.append(authorizationManager.buildAuthXml(this.userName, str, str2, "")).append("<resend-issues>0</resend-issues>").toString();
        // Shared by the start and end-text listeners on service-name, so something captured when
        // the element opens is available when its text ends and the map entry is added.
        MutableRef serviceNameRef = new MutableRef();
        Element child = issueDatesRequest.root.getChild("service-name");
        child.setStartElementListener(new DisplayNameListener(serviceNameRef));
        child.setEndTextElementListener(new MapEntryTextListener(hashMap, serviceNameRef));
        // The SAX listeners fire during execute, so hashMap is complete when it returns.
        issueDatesRequest.execute(null, userName);
        if (hashMap.isEmpty()) {
            hashMap = null;
        } else if (hashMap.size() != 1) {
            // More than one service: order the entries by their values.
            LinkedList linkedList = new LinkedList(hashMap.entrySet());
            Collections.sort(linkedList, new ValueIgnoreCaseComparator());
            // A LinkedHashMap keeps insertion order, so the sorted order survives; a single entry
            // needs no sorting and stays a HashMap.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Map.Entry entry : (LinkedList<Map.Entry>) linkedList) {
                linkedHashMap.put((String) entry.getKey(), (String) entry.getValue());
            }
            hashMap = linkedHashMap;
        }
        return hashMap;
    }

    public AuthServicesLoader(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.accountNumber = str3;
    }
}
