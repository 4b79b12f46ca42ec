package app.catalog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Constants are declared Relevance then Date; reordering them changes getEntries() order and
 * ordinals.
 */
public enum SortOrder {
    Relevance,
    Date;

    /**
     * Immutable list of all enum entries, in the order they're declared.
     */
    private static final EnumEntries<SortOrder> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SortOrder> getEntries() {
        return entries;
    }
}
