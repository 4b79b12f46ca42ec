package lr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evsanor.android.settings.ui.view.SettingsItemView;
import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout settings_all (the settings screen): a scroll view around the rows'
 * container.
 */
public final class SettingsAllBinding {

    public final ScrollView rootView;

    public final Container container;

    private SettingsAllBinding(ScrollView rootView, Container container) {
        this.rootView = rootView;
        this.container = container;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SettingsAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsAllBinding bind(View rootView) {
        View container = rootView.findViewById(R.id.settings_container);
        return new SettingsAllBinding((ScrollView) rootView, Container.bind(container));
    }

    /** The rows: the start screen choice and the clear-data action. */
    public static final class Container {

        public final LinearLayout rootView;

        public final SettingsItemView libraryItemView;

        public final SettingsItemView clearDataItemView;

        private Container(LinearLayout rootView, SettingsItemView libraryItemView, SettingsItemView clearDataItemView) {
            this.rootView = rootView;
            this.libraryItemView = libraryItemView;
            this.clearDataItemView = clearDataItemView;
        }

        public static Container bind(View rootView) {
            return new Container((LinearLayout) rootView,
                    (SettingsItemView) rootView.findViewById(R.id.settings_start_screen),
                    (SettingsItemView) rootView.findViewById(R.id.settings_clear_data));
        }
    }
}
