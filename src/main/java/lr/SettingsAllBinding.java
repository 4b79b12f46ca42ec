/*
 * Looks up the settings screen's rows by id once and keeps them in final fields grouped by
 * section, so a screen reaches each row without searching the view tree again. inflate builds the
 * view tree and hands it to bind. bind casts the root and passes the container and general section
 * views to their own bind methods, which search only inside those views. The services row, the
 * auto-download row and the advanced rows are looked up from the root instead. A row whose id is
 * absent is left null in its field, but the container and general section views must exist,
 * because their own lookups run on them.
 */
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

    /**
     * The same object getRoot returns; the layout's root must be a ScrollView, or the cast in bind
     * fails.
     */
    public final ScrollView rootView;

    public final Container container;

    public final GeneralSection generalSection;

    public final ServicesSection servicesSection;

    /** The downloads' switch row: new issues download by themselves. */
    public final SettingsItemView row;

    public final AdvancedSection advancedSection;

    /**
     * Private, so instances come only from bind, after every lookup is done.
     */
    private SettingsAllBinding(ScrollView rootView, Container container, GeneralSection generalSection,
                               ServicesSection servicesSection, SettingsItemView row, AdvancedSection advancedSection) {
        this.rootView = rootView;
        this.container = container;
        this.generalSection = generalSection;
        this.servicesSection = servicesSection;
        this.row = row;
        this.advancedSection = advancedSection;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static SettingsAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so root is always the inflated view
        // itself; inflating with attach set would return the parent instead. With attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.settings_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsAllBinding bind(View rootView) {
        // Found from the root and then searched only within itself by Container.bind, so the start
        // screen, clear-data, account and devices rows must sit inside it.
        View container = rootView.findViewById(R.id.settings_container);
        // The services and advanced rows are searched from the root, so they can sit anywhere in
        // the layout; only the container and the general section limit where their rows are found.
        return new SettingsAllBinding((ScrollView) rootView, Container.bind(container),
                GeneralSection.bind(rootView.findViewById(R.id.settings_general_section)),
                new ServicesSection((SettingsItemView) rootView.findViewById(R.id.settings_server)),
                (SettingsItemView) rootView.findViewById(R.id.settings_auto_download),
                new AdvancedSection((SettingsItemView) rootView.findViewById(R.id.settings_open_issue),
                        (SettingsItemView) rootView.findViewById(R.id.settings_storage)));
    }

    /** The view issues open in, and the folder they are stored in. */
    public static final class AdvancedSection {

        public final SettingsItemView selectOptionRow;

        public final SettingsItemView storageRow;

        /**
         * Has no bind of its own: the outer bind finds both rows from the root and passes them in.
         */
        private AdvancedSection(SettingsItemView selectOptionRow, SettingsItemView storageRow) {
            this.selectOptionRow = selectOptionRow;
            this.storageRow = storageRow;
        }
    }

    /** The rows: the start screen choice, the clear-data action, the account and the devices list. */
    public static final class Container {

        public final LinearLayout rootView;

        public final SettingsItemView libraryItemView;

        public final SettingsItemView clearDataItemView;

        public final SettingsItemView accountItemView;

        public final SettingsItemView devicesItemView;

        private Container(LinearLayout rootView, SettingsItemView libraryItemView, SettingsItemView clearDataItemView,
                          SettingsItemView accountItemView, SettingsItemView devicesItemView) {
            this.rootView = rootView;
            this.libraryItemView = libraryItemView;
            this.clearDataItemView = clearDataItemView;
            this.accountItemView = accountItemView;
            this.devicesItemView = devicesItemView;
        }

        public static Container bind(View rootView) {
            // The cast needs the container view to be a LinearLayout; a null container fails at
            // the first row lookup.
            return new Container((LinearLayout) rootView,
                    (SettingsItemView) rootView.findViewById(R.id.settings_start_screen),
                    (SettingsItemView) rootView.findViewById(R.id.settings_clear_data),
                    (SettingsItemView) rootView.findViewById(R.id.settings_account),
                    (SettingsItemView) rootView.findViewById(R.id.settings_devices));
        }
    }

    /** The general rows: the theme, how long back issues are kept and downloads over Wi-Fi only. */
    public static final class GeneralSection {

        public final LinearLayout rootView;

        public final SettingsItemView themeRow;

        public final SettingsItemView cleanupRow;

        public final SettingsItemView wifiOnlyRow;

        private GeneralSection(LinearLayout rootView, SettingsItemView themeRow, SettingsItemView cleanupRow,
                               SettingsItemView wifiOnlyRow) {
            this.rootView = rootView;
            this.themeRow = themeRow;
            this.cleanupRow = cleanupRow;
            this.wifiOnlyRow = wifiOnlyRow;
        }

        public static GeneralSection bind(View rootView) {
            // The same rule as Container.bind: the theme, cleanup and Wi-Fi rows are found only
            // below the general section view.
            return new GeneralSection((LinearLayout) rootView,
                    (SettingsItemView) rootView.findViewById(R.id.settings_theme),
                    (SettingsItemView) rootView.findViewById(R.id.settings_cleanup),
                    (SettingsItemView) rootView.findViewById(R.id.settings_wifi_only));
        }
    }

    /** The debug rows: the server the app talks to (shown once debug mode is unlocked). */
    public static final class ServicesSection {

        public final SettingsItemView serviceRow;

        /**
         * Built only by the outer bind, which finds its single row from the root.
         */
        private ServicesSection(SettingsItemView serviceRow) {
            this.serviceRow = serviceRow;
        }
    }
}
