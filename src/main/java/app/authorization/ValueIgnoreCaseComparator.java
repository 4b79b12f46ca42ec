/*
 * Orders map entries by their String values, ignoring case, e.g. "apple" before "Banana". Keys
 * play no part, and non-String values fail the cast.
 */
package app.authorization;

import java.util.Comparator;
import java.util.Map;

public final class ValueIgnoreCaseComparator implements Comparator {
    public ValueIgnoreCaseComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return ((String) ((Map.Entry) obj).getValue()).compareToIgnoreCase((String) ((Map.Entry) obj2).getValue());
    }
}
