/*
 * Serves four interfaces, each casting owner to a different type. accept and test call owner as a
 * function, apply reports counts from a cursor, and c evaluates a two-piece curve.
 */
package database

import android.database.Cursor
import database.v_2

class RowReader(
    val owner: Any
) : v_2.a_2<Cursor, Any?>, io.reactivex.functions.BiConsumer<Any, Any>, k1.i_2, io.reactivex.functions.Predicate<Any> {

    /**
     * The owner must be a two-argument function, and its result is dropped.
     */
    override fun accept(first: Any, second: Any) {
        (owner as (Any, Any) -> Any?).invoke(first, second)
    }

    override fun apply(cursor: Cursor): Any? {
        val eventStore = owner as v_2
        // Each row holds a dropped-event count and its log source
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val source = cursor.getString(1)
            // Every row is reported under the MAX_RETRIES_REACHED reason.
            eventStore.f(count, w9.c_2.a_2.MAX_RETRIES_REACHED, source)
        }
        // The result is always null, because the work is done by the per-row calls to f.
        return null
    }

    override fun c(value: Double): Double {
        val parameters = owner as k1.v_2
        val scale = parameters.b
        val result: Double
        // Above the threshold e the curve is a power, and below it a line. For example, with b=2,
        // c=1, a=2, f=0 and e=0.5, a value of 1 gives (2+1)^2=9. With d=3 and g=0.1, a value of
        // 0.2 gives 0.7.
        if (value >= parameters.e) {
            result = Math.pow(scale * value + parameters.c, parameters.a) + parameters.f
        } else {
            val linear = parameters.d * value
            result = parameters.g + linear
        }
        return result
    }

    override fun test(item: Any): Boolean {
        return (owner as (Any) -> Boolean).invoke(item)
    }
}
