/*
 * Stores each result it receives into the owner's result field.
 */
package callbacks

import results.ResultValue

class SetResultLambda(
    val owner: ResultHolder
) : Function1<ResultValue, Unit> {
    override fun invoke(result: ResultValue) {
        owner.result = result
    }
}
