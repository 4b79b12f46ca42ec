package app.ui2

import com.evsanor.android.core.Service

/**
 * Orders services found in [reachable] before the others. Services on the same side compare
 * equal, so a stable sort keeps their order.
 */
class ReachableFirstComparator(private val reachable: List<Service>) : Comparator<Service> {

    override fun compare(lhs: Service, rhs: Service): Int {
        val left = reachable.contains(lhs)
        val right = reachable.contains(rhs)
        return when {
            left == right -> 0
            left -> -1
            else -> 1
        }
    }
}
