package flowrouter

import app.flow.TranslationCallback
import com.evsanor.android.flow.base.FlowRouterFragment

/**
 * Hands a translation the flow router started to the screen that asked for it ([callback]), while
 * the router is still shown; a translation to no other language is dropped.
 */
class TranslationResultHandler(private val callback: TranslationCallback, private val router: FlowRouterFragment) {

    fun onTranslated(language: translation.TranslationHolder.ArticleResult?) {
        if (language == null || !router.isAdded) return
        callback.onResult(language)
    }
}
