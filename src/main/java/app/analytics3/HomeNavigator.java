/*
 * Navigation contract for a home screen: it opens a section by string, refreshes, and switches
 * between loading, empty and error states.
 */
package app.analytics3;

public interface HomeNavigator {

    /**
     * Each constant carries a fixed path-like screen name, e.g. TOP_MAGAZINES holds
     * "/publications/magazines".
     */
    enum HomeSection {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");

        /**
         * The Kotlin entries list is built once from values() and returned unchanged by
         * getEntries().
         */
        private static final kotlin.enums.EnumEntries<HomeSection> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
        private final String screenName;

        HomeSection(String screenName) {
            this.screenName = screenName;
        }

        public static kotlin.enums.EnumEntries<HomeSection> getEntries() {
            return ENTRIES;
        }

        public final String getScreenName() {
            return this.screenName;
        }
    }

    void openSection(String section);

    void refresh();

    void showEmptyState();

    void showError(String message);

    void showLoading();
}
