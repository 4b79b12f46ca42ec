/*
 * Immutable value holding one placeholder item count. It defaults to 0, and equality and hashing
 * use only that count.
 */
package catalog;

import strings.StringHelper;

public final class CatalogSettingsItem {
    public final int placeholderItemCount;

    public CatalogSettingsItem() {
        this(0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CatalogSettingsItem)) {
            return false;
        }
        // Two items are equal exactly when their counts match, for example new
        // CatalogSettingsItem(3) and another built with 3.
        return placeholderItemCount == ((CatalogSettingsItem) other).placeholderItemCount;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(placeholderItemCount);
    }

    @Override
    public final String toString() {
        // The text is made of the prefix, the count and a closing parenthesis.
        return StringHelper.append(
                new StringBuilder("CatalogSettingsItem(placeholderItemCount="),
                placeholderItemCount,
                ')');
    }

    public CatalogSettingsItem(int placeholderItemCount) {
        this.placeholderItemCount = placeholderItemCount;
    }
}
