/*
 * Rx mapping function whose behavior is set by a kind passed at construction. Kind 0 serves as
 * AnalyticsConfigRepository's error fallback and ignores the error. Kind 1 delegates to a function
 * that returns a BookSearchResult. Other kinds wrap a page and its slider in a PageArticleFlow and
 * return a Single created from it.
 */
package app.analytics2

import com.evsanor.android.pageslider.PageSlider
import io.reactivex.functions.Function as i_2
import pageflow.PageArticleFlow
import pages.Page
import books.BookSearchResult
import io.reactivex.internal.operators.single.SingleCreate as b_2

class ResultMapper(private val kind: Int, private val arg: Any?) : i_2<Any?, Any?> {
    override fun apply(t: Any): Any? {
        when (kind) {
            0 -> {
                // Falls back to the cached config, which may be absent
                val config = this.arg as AnalyticsConfig?
                t as Throwable
                return config
            }
            1 -> {
                val head = this.arg as Function1<Any?, BookSearchResult>
                return head.invoke(t)
            }
            else -> {
                val pageSlider = this.arg as PageSlider
                val page = t as Page
                // The slider's extraListener is passed along to the flow.
                val listener = pageSlider.extraListener
                val pageRalraRo = PageArticleFlow(pageSlider, page, listener)
                return b_2(pageRalraRo)
            }
        }
    }
}
