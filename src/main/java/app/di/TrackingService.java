/*
 * Enum of two tracking services; its Kotlin EnumEntries list is built once at class load and
 * returned by getEntries.
 */
package app.di;

public enum TrackingService {
    PressReader,
    Appsflyer;

    private static final kotlin.enums.EnumEntries<TrackingService> entries;

    public static kotlin.enums.EnumEntries<TrackingService> getEntries() {
        return entries;
    }

    static {
        kotlin.enums.EnumEntries enumEntries = kotlin.enums.EnumEntriesKt.enumEntries(values());
        entries = enumEntries;
    }
}
