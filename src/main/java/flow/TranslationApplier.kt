package flow

import android.view.View
import com.evsanor.android.flow.base.FlowFragment
import translation.TranslationHolder

/**
 * A translation taking effect in a flow: once the flow's list is loaded again in [translation]'s
 * language, the flow's translation notice (with its "show original" link) shows; a translation
 * back to the original (no language) hides it.
 */
class TranslationApplier(private val fragment: FlowFragment, val translation: TranslationHolder.Translation) : Runnable {

    override fun run() {
        if (fragment.view == null) return
        val translated = translation.languageIso.isNotEmpty()
        fragment.translationDisclaimer.visibility = if (translated) View.VISIBLE else View.GONE
    }
}
