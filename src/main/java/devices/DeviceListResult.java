package devices;

import com.evsanor.android.devicemanagement.model.AccountDevice;
import java.util.List;

/** The account's activated devices as one get-activations answer listed them. */
public final class DeviceListResult {
    public final List<AccountDevice> devices;

    public DeviceListResult(List<AccountDevice> devices) {
        this.devices = devices;
    }
}
