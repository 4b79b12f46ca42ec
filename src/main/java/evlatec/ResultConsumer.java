/*
 * Rx consumer with two roles chosen by its kind code. Kind 0 handles a failed campaign load for
 * EvlaTecCampaignFragment: it hides the spinner and, if the fragment is still attached, shows one
 * of two dialogs depending on connectivity. Any other kind writes the text of a JsonElement to the
 * app-private file collections_cache.
 */
package evlatec;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.collections.store.CollectionRepository;
import app.di.ServiceLocator;
import app.ui2.NetworkUtils;

import com.google.gson.JsonElement;
import com.nacion2.xalokpaper2.R;

import dialogs.CloseClickListener;
import dialogs.SettingsClickListener;

import java.io.FileOutputStream;
import java.io.IOException;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) throws IOException {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                EvlaTecCampaignFragment evlaTecCampaignFragment = (EvlaTecCampaignFragment) target;
                Throwable error = (Throwable) value;
                // The spinner is hidden before the attachment check, so it is
                // cleared even when no dialog can be shown.
                evlaTecCampaignFragment.progressView.setVisibility(View.GONE);
                // Without an attached activity there is no context for an AlertDialog, so the
                // error is dropped silently.
                if (evlaTecCampaignFragment.getActivity() == null || !evlaTecCampaignFragment.isAdded()) {
                    return;
                }
                // With no connection, the dialog offers Close or Settings, both handled by
                // listeners from the dialogs package built with code 1.
                if (!NetworkUtils.isInternetConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(evlaTecCampaignFragment.getActivity());
                    builder.setTitle(R.string.error_no_internet_connection);
                    builder.setMessage(R.string.error_no_internet_connection_description);
                    builder.setPositiveButton(R.string.close, new CloseClickListener(evlaTecCampaignFragment, 1));
                    builder.setNegativeButton(R.string.main_settings, new SettingsClickListener(evlaTecCampaignFragment, 1));
                    builder.show();
                    return;
                }
                // When connected but failing, the dialog offers Close through CancelClickListener
                // or Contact Us through OpenSettingsClickListener, and both finish the fragment.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(evlaTecCampaignFragment.getActivity());
                builder2.setTitle(R.string.unexpected_error);
                builder2.setMessage(R.string.unexpected_error_description);
                builder2.setPositiveButton(R.string.close, new CancelClickListener(evlaTecCampaignFragment));
                builder2.setNegativeButton(R.string.contact_us, new OpenSettingsClickListener(evlaTecCampaignFragment));
                builder2.show();
                return;
            default:
                CollectionRepository collectionRepository = (CollectionRepository) target;
                JsonElement jsonElement = (JsonElement) value;
                collectionRepository.getClass();
                // Mode 0 is Context.MODE_PRIVATE, which replaces any existing content of the file.
                FileOutputStream openFileOutput = ServiceLocator.getInstance().appContext.openFileOutput("collections_cache", 0);
                // getBytes uses the platform default charset, which is UTF-8 on Android. An
                // IOException from opening or writing propagates out of accept.
                openFileOutput.write(jsonElement.toString().getBytes());
                openFileOutput.close();
                return;
        }
    }
}
