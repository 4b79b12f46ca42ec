/*
 * Three conflict outcomes, skip, overwrite or merge, with a Kotlin entries list built once from
 * values().
 */
package app.sessions;

import kotlin.enums.EnumEntries;

public enum ConflictPolicy {
    Skip,
    Overwrite,
    Merge;

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConflictPolicy> getEntries() {
        return entries;
    }
}
