/*
 * Wraps a two-argument function as a Comparator; truncating its Number result makes 0.7 count as
 * equal.
 */
package app.catalog2

import java.util.Comparator

class FunctionComparator(@JvmField val compareFunction: (Any?, Any?) -> Any?) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return (compareFunction(first, second) as Number).toInt()
    }
}
