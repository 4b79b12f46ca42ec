/*
 * Confirms the Wi-Fi-only data setting from a dialog. It saves the checkbox state, marks the
 * library item as new, broadcasts a library change when the choice differs from the previous
 * setting, and then runs an optional follow-up.
 */
package app.issue;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di.ServiceLocator;
import bus.EventBus;
import app.dradavo.MyLibraryCatalog;
import app.dradavo.MyLibraryItem;
import app.providers.UserSettings;
import app.prefs.PreferenceUtils;

public final class WifiAccessConfirmListener implements DialogInterface.OnClickListener {
    public final CheckBox checkBox;
    public final MyLibraryItem reader;
    public final Runnable onConfirm;

    public WifiAccessConfirmListener(CheckBox checkBox, MyLibraryItem myLibraryItem, Runnable runnable) {
        this.checkBox = checkBox;
        this.reader = myLibraryItem;
        this.onConfirm = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkBox2 = this.checkBox;
        // Computed before the new value is written, so it compares the checkbox with the setting
        // as it was before this click.
        boolean needReload = checkBox2.isChecked() != ServiceLocator.getInstance().getUserSettings().isWifiOnly();
        UserSettings userSettings = ServiceLocator.getInstance().getUserSettings();
        boolean isChecked = checkBox2.isChecked();
        PreferenceUtils.putBoolean(userSettings.preferences, "data_access_wifi", isChecked);
        // Marking the item as new makes ConfirmReloadListener skip suspending it.
        this.reader.isNewIssue = true;
        if (needReload) {
            EventBus.INSTANCE.post(new MyLibraryCatalog.LibraryChangedEvent());
        }
        Runnable runnable2 = this.onConfirm;
        if (null != runnable2) {
            // Any failure in the follow-up is logged and reported, so it does not escape the click
            // handler.
            try {
                runnable2.run();
            } catch (Throwable th) {
                timber.log.Timber.e(th);
                ServiceLocator.getInstance().analyticsHelper.reportError(th);
            }
        }
    }
}
