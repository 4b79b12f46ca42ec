/*
 * Builds one AccountDevice for each matching start element from that element's attributes, and
 * appends it to the device list held by the shared AccountDevicesParser, which other listeners
 * reset and fill alongside this one.
 */
package app.catalog;

import android.sax.StartElementListener;

import com.evsanor.android.devicemanagement.model.AccountDevice;

import org.xml.sax.Attributes;

public final class AccountDeviceListener implements StartElementListener {
    public final AccountDevicesParser target;

    public AccountDeviceListener(AccountDevicesParser parserState) {
        this.target = parserState;
    }

    @Override
    public final void start(Attributes attributes) {
        String activationNumber = attributes.getValue("activation-number");
        String clientNumber = attributes.getValue("client-number");
        String clientName = attributes.getValue("client-name");
        // Integer.parseInt limits both timestamps to the int range before they widen to long; a
        // missing attribute passes null and, like non-numeric text, throws NumberFormatException.
        long lastActiveAt = Integer.parseInt(attributes.getValue("last-active-at"));
        long createdAt = Integer.parseInt(attributes.getValue("created-at"));

        AccountDevice device = new AccountDevice(lastActiveAt, createdAt, activationNumber, clientNumber, clientName);

        AccountDevicesParser state = this.target;
        state.devices.add(device);
    }
}
