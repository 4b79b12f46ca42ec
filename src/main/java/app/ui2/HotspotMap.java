package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nacion2.xalokpaper2.R;

/**
 * "See map" of the hotspot dialog (the device is in a known hotspot that does not carry the
 * issue): reacts once (the flag is shared with the dialog's cancel), closes the dialog, ends the
 * order and opens the hotspot map through the app's own link to it (/hotspot/map on the deep-link
 * host, which the deep-link resolver routes to the map).
 */
public final class HotspotMap implements DialogInterface.OnClickListener {
    public final MutableRef<Boolean> handled;
    public final OrderHelper host;

    public HotspotMap(OrderHelper host, MutableRef<Boolean> handled) {
        this.host = host;
        this.handled = handled;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper host = this.host;
        MutableRef<Boolean> handled = this.handled;
        if (!handled.value.booleanValue() && !host.activity.isFinishing()) {
            handled.value = Boolean.TRUE;
            dialog.dismiss();
            host.isOrderInProgress = false;
            host.notifyCompletion(false);
            Uri link = new Uri.Builder()
                    .scheme(host.activity.getString(R.string.scheme))
                    .authority(host.activity.getString(R.string.deeplink_host))
                    .path("/hotspot/map")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, link);
            intent.setPackage(host.activity.getPackageName());
            try {
                host.activity.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                timber.log.Timber.e(e);
            }
        }
    }
}
