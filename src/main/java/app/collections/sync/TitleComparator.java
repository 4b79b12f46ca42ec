/*
 * Compares names case-sensitively, so uppercase sorts before lowercase: "Zoo" precedes "apple". A
 * null name on either side throws.
 */
package app.collections.sync;

import com.evsanor.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

/**
 * Sort collections by name
 */
public final class TitleComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Collection c1 = (Collection)o1;
        Collection c2 = (Collection)o2;
        return (c1.name.compareTo(c2.name));
    }
}
