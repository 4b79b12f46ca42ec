/*
 * Takes a Pair<String, Boolean> and returns its String first element.
 */
package app.catalog

object StringFirstSelector : Function1<Any?, Any?> {
    override fun invoke(pair: Any?): Any? = (pair as Pair<String, Boolean>).first
}
