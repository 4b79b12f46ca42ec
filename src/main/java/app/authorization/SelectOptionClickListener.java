/*
 * Dialog list-item handler that lets the user pick one option. It authorizes the service with the
 * chosen string and the credentials held by the options handler.
 */
package app.authorization;

import android.content.DialogInterface;

import app.ui2.MutableRef;

public final class SelectOptionClickListener implements DialogInterface.OnClickListener {
    public final MutableRef target;
    public final DeviceAuthorizer.OptionsCallback selection;

    public SelectOptionClickListener(MutableRef target, ServiceOptionsHandler selection) {
        this.target = target;
        this.selection = selection;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MutableRef target = this.target;
        // The MutableRef must already hold a Boolean. The first click sets it to true, so any
        // later click on the same dialog does nothing.
        if (!(Boolean) target.value) {
            target.value = Boolean.TRUE;
            dialog.dismiss();
            // The selection is cast back to ServiceOptionsHandler, so any other OptionsCallback
            // passed in makes this throw.
            ServiceOptionsHandler holder = (ServiceOptionsHandler) selection;
            DeviceAuthorizer owner = holder.owner;
            owner.getClass();
            // which is used as an index into the options list; it must fall within that list.
            String s = (String) holder.options.get(which);
            owner.authorizeService(holder.username,
                    holder.password,
                    holder.serverUrl,
                    s);
        }
    }
}
