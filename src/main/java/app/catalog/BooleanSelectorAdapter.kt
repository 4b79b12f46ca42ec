package app.catalog

import io.reactivex.functions.Predicate

/**
 * Hands a Kotlin function that answers a Boolean (BooleanSecondSelector: the flag of a pair) to
 * RxJava's filter: the values it answers true for pass.
 */
class BooleanSelectorAdapter(@JvmField val function: (Any?) -> Any?) : Predicate<Any?> {
    override fun test(value: Any?): Boolean = function(value) as Boolean
}
