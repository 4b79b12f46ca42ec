/*
 * Two navigation kinds. getEntries returns one list built once from values(), rather than a fresh
 * array on each call.
 */
package navigation;

public enum NavigationType {
    PUSH,
    LOCATION;

    private static final kotlin.enums.EnumEntries<NavigationType> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<NavigationType> getEntries() {
        return $ENTRIES;
    }
}
