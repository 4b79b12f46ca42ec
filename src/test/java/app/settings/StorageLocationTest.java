/*
 * Picks a storage folder from More's storage row while My Library is empty. The choice is then
 * read back three ways: the user settings' storagePath field, its getStorageDirectory, and the
 * stored "storage_path" string. Leaving More for Home and opening it again builds the settings row
 * anew, so its description shows what was kept rather than what the dialog just set.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.android.oem.Main;
import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.di.ServiceLocator;
import app.providers.UserSettings;
import testing.AppStart;

/**
 * From the start, More's storage row offers the device's folders for issues; with no issue in
 * My Library the folder picked is kept at once ("storage_path"), is where the library's issues go
 * (the user settings' storage directory) and is shown when More opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageLocationTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void theStorageFolderPickedIsKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Main main = AppStart.launch().get();
        settle(60);
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        // An empty library is the condition under which the folder picked is kept at once.
        assertTrue(ServiceLocator.getInstance().getMyLibraryStore().getItemsCopy().isEmpty());

        assertTrue(main.findViewById(R.id.settings_storage).performClick());
        settle(5);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog offers exactly two folders, and item 1 is expected to be the app's files
        // directory.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        settle(5);

        UserSettings settings = ServiceLocator.getInstance().getUserSettings();
        assertEquals(context.getFilesDir(), settings.storagePath);
        assertEquals(context.getFilesDir(), settings.getStorageDirectory());
        // The preference holds the absolute path as a string, while the field and
        // getStorageDirectory give a File.
        assertEquals(context.getFilesDir().getAbsolutePath(), settings.preferences.getString("storage_path", null));

        assertTrue(main.findViewById(R.id.tab_home).performClick());
        settle(5);
        assertTrue(main.findViewById(R.id.tab_more).performClick());
        settle(20);
        SettingsItemView row = main.findViewById(R.id.settings_storage);
        assertEquals(context.getFilesDir().getAbsolutePath(), row.getDescription().toString());
    }
}
