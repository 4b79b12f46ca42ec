package flowrouter

import app.reading.listeners.TranslationHost
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.flow.base.FlowRouterFragment
import dialogs.SessionManager
import kotlin.jvm.internal.Ref
import model.Article
import translation.TranslationHolder

/**
 * The flow router's translation options for [article]: the language picked is shown by the
 * router's top screen (when it shows translations); the "show original" choice ([original]'s
 * element) shows the texts in their own language again.
 */
class ArticleMenuListener(
    private val router: FlowRouterFragment,
    private val article: Article?,
    private val original: Ref.ObjectRef<TranslationHolder.ArticleResult?>
) : SessionManager.ResultCallback {

    override fun onResult(result: TranslationHolder.ArticleResult) {
        val top = router.getTopBaseFragment() as? TranslationHost ?: return
        val code = when {
            result != original.element -> result.code
            // A flow shows its feed's own language when it asks for none.
            top is FlowFragment -> ""
            else -> article?.language ?: return
        }
        top.setTranslation(TranslationHolder.Translation(code))
    }
}
