/*
 * Receives the map from AuthServicesLoader, whose keys identify services and whose values are
 * shown as names, and decides which service to authorize. Keys whose service is already registered
 * and authorized for the same user are dropped. One remaining key goes straight to
 * authorizeService, and several open a chooser dialog listing their names. When every returned
 * service is filtered out, the user is told the name is already activated, or a silent authorizer
 * just cancels. The credentials pass unchanged to whichever step follows.
 */
package app.authorization;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.ui2.ConnectionDialog;
import app.ui2.MutableRef;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.auth.AuthorizationException;

import java.util.ArrayList;
import java.util.HashMap;

public final class AuthServicesConsumer implements io.reactivex.functions.Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String accountNumber;

    @Override
    public final void accept(Object obj) {
        HashMap map = (HashMap) obj;
        // Null is what AuthServicesLoader returns when the server listed no services, so the run
        // ends here with progress hidden and the request cancelled.
        if (map == null) {
            DeviceAuthorizer deviceAuthorizer = this.authorizer;
            deviceAuthorizer.hideProgress();
            new AuthorizationException("No Services");
            deviceAuthorizer.cancelPending();
            return;
        }
        DeviceAuthorizer deviceAuthorizer2 = this.authorizer;
        deviceAuthorizer2.getClass();
        ArrayList serviceNames = new ArrayList();
        String str = this.userName;
        // Example: for keys a and b where b is registered and authorized under the same user name
        // in any letter case, only a is kept, and the single-candidate branch below authorizes it
        // directly.
        for (Object key : map.keySet()) {
            String str2 = (String) key;
            Service service = deviceAuthorizer2.serviceManager.findService(str2);
            // Services already activated for this user are skipped.
            if (!(service != null && service.isRegistered() && service.userName.equalsIgnoreCase(str) && service.isAuthorized())) {
                serviceNames.add(str2);
            }
        }
        deviceAuthorizer2.hideProgress();
        String str3 = this.password;
        String str4 = this.accountNumber;
        // Entered when there are candidates or the map is empty. The "already activated" message
        // below is shown only when the map has entries and all were filtered out, e.g. two keys
        // both already authorized for this user.
        if (map.size() <= 0 || !serviceNames.isEmpty()) {
            if (serviceNames.size() == 1) {
                deviceAuthorizer2.authorizeService(str, str3, str4, (String) serviceNames.get(0));
            } else {
                String[] names = new String[serviceNames.size()];
                for (int i = 0; i < serviceNames.size(); i++) {
                    // names and serviceNames share one order, so an item index picked in the list
                    // points to the matching key.
                    names[i] = (String) map.get(serviceNames.get(i));
                }
                ServiceChooser inAppQueryListener = deviceAuthorizer2.serviceChooser;
                if (inAppQueryListener != null) {
                    ServiceOptionsHandler callback = new ServiceOptionsHandler(deviceAuthorizer2, str, str3, str4, serviceNames);
                    ConnectionDialog dialog = (DeviceAuthorizer) inAppQueryListener.outer;
                    dialog.getClass();
                    // Starts false and goes to the item listener together with the options
                    // handler, which carries the credentials and the candidate keys.
                    MutableRef handled = new MutableRef(Boolean.FALSE);
                    Context chooserContext;
                    AlertDialog.Builder builder = new AlertDialog.Builder(chooserContext = dialog.context,
                            R.style.Theme_App_Info_Dialog_Alert);
                    String title = chooserContext.getString(R.string.authorization_select_service);
                    builder.setTitle(title);
                    SelectOptionClickListener itemListener = new SelectOptionClickListener(handled, callback);
                    builder.setItems(names, itemListener);
                    builder.show();
                } else {
                    new AuthorizationException("serviceChooser is null");
                    deviceAuthorizer2.cancelPending();
                }
            }
            return;
        }
        Context context = deviceAuthorizer2.context;
        String message = context.getString(R.string.error_user_name_is_already_activated);
        // Same split as the error paths: a silent authorizer cancels the request instead of
        // showing the message.
        if (deviceAuthorizer2.isSilent) {
            new AuthorizationException(message);
            deviceAuthorizer2.cancelPending();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.error_dialog_title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.btn_ok), new DismissAltClickListener());
            builder.show();
        }
    }

    public AuthServicesConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.accountNumber = str3;
    }
}
