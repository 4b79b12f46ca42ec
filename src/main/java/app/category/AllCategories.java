/*
 * Singleton marker value. Its equals matches any AllCategories instance, which is consistent with
 * the fixed hash code, and it prints as "Categories".
 */
package app.category;

public final class AllCategories {
    public static final AllCategories INSTANCE = new AllCategories();

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof AllCategories);
    }

    @Override
    public final int hashCode() {
        return -2054281867;
    }

    @Override
    public final String toString() {
        return "Categories";
    }
}
