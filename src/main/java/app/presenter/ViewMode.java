/*
 * Two view modes, with their entry list built once from values() when the enum is loaded.
 */
package app.presenter;

import kotlin.enums.EnumEntries;

import app.nav.FilterNavigator;

public enum ViewMode {
    TEXT_VIEW,
    ARTICLE_DETAILS;

    private static final EnumEntries<ViewMode> ENTRIES = FilterNavigator.enumEntries(values());

    public static EnumEntries<ViewMode> getEntries() {
        return ENTRIES;
    }
}
