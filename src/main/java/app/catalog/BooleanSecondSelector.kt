/*
 * Takes a Pair<String, Boolean> and returns its Boolean second element.
 */
package app.catalog

object BooleanSecondSelector : Function1<Any?, Any?> {
    override fun invoke(pair: Any?): Any? = (pair as Pair<String, Boolean>).second
}
