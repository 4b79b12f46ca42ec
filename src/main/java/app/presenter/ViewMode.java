package app.presenter;

import enumentries.EnumEntryList;

import app.nav.FilterNavigator;

public enum ViewMode {
    TEXT_VIEW,
    ARTICLE_DETAILS;

    /**
     * Built once from values(), so entries follow the declared constant order.
     */
    private static final EnumEntryList ENTRIES = FilterNavigator.enumEntries(values());

    public static EnumEntryList<ViewMode> getEntries() {
        return ENTRIES;
    }
}
