package app.catalog

import io.reactivex.functions.Function

/**
 * Hands a Kotlin function that answers a String (StringFirstSelector: the key of a pair) to RxJava's
 * map.
 */
class StringSelectorAdapter(@JvmField val function: (Any?) -> Any?) : Function<Any?, String> {
    override fun apply(value: Any?): String = function(value) as String
}
