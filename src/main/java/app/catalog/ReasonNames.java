/*
 * Static SparseArray that maps codes 0 to 4 to reason labels; get() for any other key returns
 * null.
 */
package app.catalog;

import android.util.SparseArray;

public final class ReasonNames {
    public static final SparseArray<String> reasonNames;

    static {
        reasonNames = new SparseArray<>();
        reasonNames.put(0, "Spam");
        reasonNames.put(1, "Unlawful");
        reasonNames.put(2, "Harassment");
        reasonNames.put(3, "Indecent");
        reasonNames.put(4, "Irrelevant");
    }
}
