/*
 * Adapts one function to RxJava Consumer and Function; apply casts the result to Resource, so a
 * result of any other type throws.
 */
package app.books

import app.ui2.Resource

class PredicateFunctionAdapter2(private val function: (Any?) -> Any?) : io.reactivex.functions.Function<Any?, Resource<*>>, io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }

    override fun apply(t: Any?) = function(t) as Resource<*>
}
