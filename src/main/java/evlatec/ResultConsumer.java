package evlatec;

import androidx.appcompat.app.b_2;

import app.collections.store.CollectionRepository;
import app.di.ServiceLocator;
import app.ui2.NetworkUtils;

import com.google.gson.JsonElement;
import com.nacion2.xalokpaper2.R;

import dialogs.CloseClickListener;
import dialogs.SettingsClickListener;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Kind 0 handles a campaign load error on the fragment. Any other kind writes the JSON to the
 * collections cache file.
 */
public final class ResultConsumer implements kv.e_2 {
    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kv.e_2
    public final void accept(Object value) throws IOException {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                EvlaTecCampaignFragment evlaTecCampaignFragment = (EvlaTecCampaignFragment) target;
                Throwable error = (Throwable) value;
                // 8 is View.GONE. The spinner is hidden before the attachment check, so it is
                // cleared even when no dialog can be shown.
                evlaTecCampaignFragment.progressView.setVisibility(8);
                // Without an activity, or once detached, no dialog can be built.
                if (evlaTecCampaignFragment.getActivity() == null || !evlaTecCampaignFragment.isAdded()) {
                    return;
                }
                // Offline errors offer a settings shortcut. Any other error offers contact-us, and
                // both dialog buttons also finish the fragment.
                if (!NetworkUtils.isInternetConnected()) {
                    b_2.a_2 builder = new b_2.a_2(evlaTecCampaignFragment.getActivity());
                    builder.h(R.string.error_no_internet_connection);
                    builder.b(R.string.error_no_internet_connection_description);
                    builder.e(R.string.close, new CloseClickListener(evlaTecCampaignFragment, 1));
                    builder.c(R.string.main_settings, new SettingsClickListener(evlaTecCampaignFragment, 1));
                    builder.i();
                    return;
                }
                b_2.a_2 builder2 = new b_2.a_2(evlaTecCampaignFragment.getActivity());
                builder2.h(R.string.unexpected_error);
                builder2.b(R.string.unexpected_error_description);
                builder2.e(R.string.close, new CancelClickListener(evlaTecCampaignFragment));
                builder2.c(R.string.contact_us, new OpenSettingsClickListener(evlaTecCampaignFragment));
                builder2.i();
                return;
            default:
                CollectionRepository collectionRepository = (CollectionRepository) target;
                JsonElement jsonElement = (JsonElement) value;
                collectionRepository.getClass();
                // Mode 0 is MODE_PRIVATE, which replaces any earlier cache rather than appending.
                // IOException propagates out of accept.
                FileOutputStream openFileOutput = ServiceLocator.getInstance().appContext.openFileOutput("collections_cache", 0);
                openFileOutput.write(jsonElement.toString().getBytes());
                openFileOutput.close();
                return;
        }
    }
}
