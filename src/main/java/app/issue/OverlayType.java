/*
 * Two overlay kinds; getEntries returns one cached entry list, built from values() when the class
 * loads.
 */
package app.issue;

public enum OverlayType {
    POPUP,
    BARRIER;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<OverlayType> getEntries() {
        return $ENTRIES;
    }
}
