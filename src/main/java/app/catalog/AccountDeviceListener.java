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
        String value = attributes.getValue("activation-number");
        String value2 = attributes.getValue("client-number");
        String value3 = attributes.getValue("client-name");
        // Timestamps are parsed as int and then widened. Values beyond int range, or a missing
        // attribute, throw NumberFormatException.
        long parseInt = Integer.parseInt(attributes.getValue("last-active-at"));
        long parseInt2 = Integer.parseInt(attributes.getValue("created-at"));

        // Constructor order is last-active, created, activation number, client number, client
        // name.
        AccountDevice device = new AccountDevice(parseInt, parseInt2, value, value2, value3);

        AccountDevicesParser state = this.target;
        state.devices.add(device);
    }
}
