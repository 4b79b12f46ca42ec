/*
 * Dialog click handler that opens the system details screen for this app's own package and expects
 * a result under request code 22001.
 */
package app.mirovik;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public OpenAppSettingsListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<name>" URI, the form that ACTION_APPLICATION_DETAILS_SETTINGS uses to
        // pick the app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // OpenLocationSettingsListener uses the same request code, so the activity cannot tell the
        // two results apart by code.
        activity.startActivityForResult(intent, 22001);
    }
}
