/*
 * Warns the reader that hotspot access has lapsed when a settings update arrives. It reads the
 * Settings from the pair's first element. It shows the alert only when the app config enables both
 * hotspot and hotzones and the settings report no hotspot available. The OK button is wired to a
 * FinishOnClickListener built on the same view.
 */
package app.issue;

import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;

import app.mirovik.MirovikController;
import app.mirovik.Settings;

/**
 * Listens for mirovik updates and may show the hotspot-expired alert over the newspaper view.
 */
public final class HotspotExpiredConsumer implements MirovikController.MirovikListener {

    public final NewspaperView newspaperView;

    public HotspotExpiredConsumer(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public final void accept(Object obj) {
        Pair pair = (Pair) obj;
        NewspaperView newspaperView = this.newspaperView;
        Settings settings = (Settings) pair.first;
        if (newspaperView.appConfig.hotspot.enabled && newspaperView.appConfig.features.hotzones && !settings.isHotspotAvailable()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(newspaperView);
            String title = newspaperView.getString(R.string.account_status);
            builder.setTitle(title);
            builder.setMessage(newspaperView.getString(R.string.hotspot_expired_message));
            // Not cancelable, so back presses and outside taps leave the alert open and only the
            // OK button closes it.
            builder.setCancelable(false);
            builder.setPositiveButton(newspaperView.getString(R.string.btn_ok), new FinishOnClickListener(newspaperView));
            builder.show();
        }
    }
}
