/*
 * RxJava consumer whose kind picks the behaviour. Kinds 0 and 1 pass the value to a stored
 * function, and any other kind treats the value as an error for a comments thread view.
 */
package app.accountlink

import android.view.View
import android.widget.Toast
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView

public class CommentsErrorConsumer : io.reactivex.functions.Consumer<Any?> {

    public constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    public override fun accept(v: Any?) {
        val kind = kind
        val target = target

        if (kind == 0) {
            (target as (Any?) -> Any?).invoke(v)
        } else if (kind == 1) {
            (target as (Any?) -> Any?).invoke(v)
        } else {
            val view = target as CommentsThreadView
            val ex = v as Throwable

            // Hides the loading indicator, then shows the error's localized message in a long
            // toast.
            view.loadingView.setVisibility(View.GONE)
            Toast.makeText(view.context, ex.localizedMessage, Toast.LENGTH_LONG).show()
        }

    }

    public val kind: Int
    public val target: Any?
}
