/*
 * Turns each matching XML start element into an AccountDevice and appends it to a caller-supplied
 * list, which fills in document order.
 */
package app.authorization;

import android.sax.StartElementListener;

import com.evsanor.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class AccountDeviceStartListener implements StartElementListener {
    public final List devices;

    public AccountDeviceStartListener(ArrayList devices) {
        this.devices = devices;
    }

    @Override
    public final void start(Attributes attributes) {
        // A missing or non-numeric timestamp attribute makes Integer.parseInt throw, so no device
        // is added for that element.
        AccountDevice device = new AccountDevice(Integer.parseInt(attributes.getValue("last-active-at")), Integer.parseInt(attributes.getValue("created-at")), attributes.getValue("activation-number"), attributes.getValue("client-number"), attributes.getValue("client-name"));
        this.devices.add(device);
    }
}
