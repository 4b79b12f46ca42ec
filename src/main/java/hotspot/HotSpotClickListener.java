package hotspot;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.mirovik.ui.HotSpotFloatingButton;

/**
 * Click on the hotspot floating button (kind 0): opens the hotspot map through the app's own link
 * to it (/hotspot/map on the deep-link host), as the hotspot dialog's "see map" does.
 */
public final class HotSpotClickListener implements View.OnClickListener {
    public final int kind;
    public final HotSpotFloatingButton button;

    public HotSpotClickListener(int kind, HotSpotFloatingButton button) {
        this.kind = kind;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        Context context = button.getContext();
        Uri link = new Uri.Builder()
                .scheme(context.getString(R.string.scheme))
                .authority(context.getString(R.string.deeplink_host))
                .path("/hotspot/map")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        intent.setPackage(context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }
    }
}
