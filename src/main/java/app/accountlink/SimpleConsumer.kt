/*
 * RxJava consumer that hands each value to the stored action and ignores its result; both kind
 * branches make the same call.
 */
package app.accountlink

public class SimpleConsumer : io.reactivex.functions.Consumer<Any?> {

    public constructor(kind: Int, action: (Any?) -> Any?) : super() {
        this.kind = kind
        this.action = action
    }

    public override fun accept(v: Any?) {
        val kind = kind
        val action = action

        if (kind == 0) {
            action.invoke(v)
        } else {
            action.invoke(v)
        }
    }

    public val kind: Int
    public val action: (Any?) -> Any?
}
