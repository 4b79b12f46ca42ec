/*
 * Binds the hotspots switch of an inflated mirovik_setting layout: bind() finds the
 * R.id.mirovik_item row under the given root and keeps both, and SettingsAllFragment hides
 * rootView when hotspots are off.
 */
package app.settings;

import android.view.View;

import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

/** View binding of layout mirovik_setting: the settings' hotspots switch. */
public final class MirovikSettingBinding {

    public final View rootView;

    public final SettingsItemView mirovikItem;

    private MirovikSettingBinding(View rootView, SettingsItemView mirovikItem) {
        this.rootView = rootView;
        this.mirovikItem = mirovikItem;
    }

    public static MirovikSettingBinding bind(View rootView) {
        return new MirovikSettingBinding(rootView, (SettingsItemView) rootView.findViewById(R.id.mirovik_item));
    }
}
