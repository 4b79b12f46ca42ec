package evlatec;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.nacion2.xalokpaper2.R;

/**
 * The campaign screen's "all issues claimed" dialog's HotSpots button (kind 0): the dialog closes,
 * the app's hotspot map opens through its own link, and the campaign screen is left.
 */
public final class HotspotClickListener implements DialogInterface.OnClickListener {
    public final EvlaTecCampaignFragment fragment;
    public final int kind;

    public HotspotClickListener(EvlaTecCampaignFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Activity activity = fragment.getActivity();
        if (kind != 0 || activity == null) {
            return;
        }
        Uri link = new Uri.Builder()
                .scheme(activity.getString(R.string.scheme))
                .authority(activity.getString(R.string.deeplink_host))
                .path("/hotspot/map")
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, link);
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }
        fragment.finish();
    }
}
