package app.settings;

import android.view.View;

import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

/** View binding of layout debug_setting: the settings' version row, whose quick taps open the debug console. */
public final class DebugSettingBinding {

    public final View rootView;

    public final SettingsItemView debugItem;

    private DebugSettingBinding(View rootView, SettingsItemView debugItem) {
        this.rootView = rootView;
        this.debugItem = debugItem;
    }

    public static DebugSettingBinding bind(View rootView) {
        return new DebugSettingBinding(rootView, (SettingsItemView) rootView.findViewById(R.id.debug_item));
    }
}
