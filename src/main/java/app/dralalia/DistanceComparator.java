/*
 * Orders hotspots by ascending distance.
 */
package app.dralalia;

import com.evsanor.android.core.mirovik.model.HotSpotInfo;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        HotSpotInfo lhs = (HotSpotInfo) o1;
        HotSpotInfo rhs = (HotSpotInfo) o2;
        long lhsDistance = lhs.distance;
        long rhsDistance = rhs.distance;
        // Comparing the longs directly, rather than subtracting them, avoids int overflow. For
        // distances 120 and 45 it returns 1, so 45 sorts first.
        if (lhsDistance < rhsDistance) {
            return -1;
        }
        return lhsDistance == rhsDistance ? 0 : 1;
    }
}
