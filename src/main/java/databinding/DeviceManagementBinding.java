/*
 * Inflates the device_management layout and holds its list and status view. The only entry point
 * is the three-argument inflate, which also does the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.view.LoadingStatusView;
import com.nacion2.xalokpaper2.R;

/** View binding of layout device_management: the devices list and the loading/error status over it. */
public final class DeviceManagementBinding {

    public final View rootView;

    public final RecyclerView deviceList;

    public final LoadingStatusView dataStatusView;

    private DeviceManagementBinding(View rootView, RecyclerView deviceList, LoadingStatusView dataStatusView) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.dataStatusView = dataStatusView;
    }

    public View getRoot() {
        return rootView;
    }

    public static DeviceManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, and the view is added to the parent afterwards. This keeps
        // the binding's root as the layout's own root rather than the parent. A null parent with
        // attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.device_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DeviceManagementBinding(root,
                Bindings.require(root, R.id.device_list, "deviceList"),
                Bindings.require(root, R.id.data_status_view, "dataStatusView"));
    }
}
