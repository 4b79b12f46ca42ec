package app.catalog2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Orders CategoryInfo items by date, ascending; Kotlin's compareValues puts a null date before any
 * non-null date.
 */
public final class ValueComparator implements Comparator {
	@Override
	public final int compare(Object p0, Object p1) {
		CategoryInfo cmp1 = (CategoryInfo) p0;
		CategoryInfo cmp2 = (CategoryInfo) p1;
		return ComparisonsKt.compareValues(cmp1.date, cmp2.date);
	}
}
