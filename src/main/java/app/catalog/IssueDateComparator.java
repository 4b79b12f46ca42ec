/*
 * Orders IssueDateInfo items by date, newest first. It compares the second argument's date against
 * the first's.
 */
package app.catalog;

import com.evsanor.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        IssueDateInfo first = (IssueDateInfo) t1;
        // Reversed operands give descending order. If A is earlier than B, compare(A, B) is
        // positive, so B sorts ahead of A.
        return ((IssueDateInfo) t2).date.compareTo(first.date);
    }
}
