/*
 * RxJava consumer that passes each received value to the stored action and discards the action's
 * result.
 */
package app.accountlink

public class LambdaConsumer : io.reactivex.functions.Consumer<Any?> {

    public constructor(kind: Int, action: (Any?) -> Any?) : super() {
        this.kind = kind
        this.action = action
    }

    public override fun accept(v: Any?) {
        val kind = kind
        val action = action
        // Every kind branch makes the same call, so kind does not change the behaviour here.
        if (kind == 0) {
            action.invoke(v)
        } else if (kind == 1) {
            action.invoke(v)
        } else if (kind == 2) {
            action.invoke(v)
        } else if (kind != 3) {
            action.invoke(v)
        } else {
            action.invoke(v)
        }

    }

    public val kind: Int
    public val action: (Any?) -> Any?
}
