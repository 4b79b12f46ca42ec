package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.devicemanagement.model.AccountDevice;
import devices.DeviceListResult;
import java.util.ArrayList;

/**
 * The state of one get-activations answer while it is parsed: the answer's code, title and model
 * texts and its devices (each "activation" element, AccountDeviceListener); [load] asks the
 * service for them and keeps the devices as [result].
 */
public final class AccountDevicesParser {
    public int code;
    public String title;
    public String model;
    public final ArrayList<AccountDevice> devices = new ArrayList<>();
    public DeviceListResult result;

    /** Requests the service's activations and blocks until the answer is parsed. */
    public void load(Service service, String ticket) {
        IssueDatesRequest request = new IssueDatesRequest("get-activations", false);
        request.getRootElement().setStartElementListener(new ResetStateListener(this));
        request.getRootElement().getChild("activation").setStartElementListener(new AccountDeviceListener(this));
        request.execute(service, ticket);
        result = new DeviceListResult(new ArrayList<>(devices));
    }
}
