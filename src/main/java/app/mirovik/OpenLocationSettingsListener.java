/*
 * Dialog click handler that opens the system location source settings screen for a result with
 * request code 22001, the same code OpenAppSettingsListener uses. The dialog and the clicked
 * button index are ignored.
 */
package app.mirovik;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public OpenLocationSettingsListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.startActivityForResult(
                new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                22001);
    }
}
