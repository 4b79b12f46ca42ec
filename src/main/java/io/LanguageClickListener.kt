/*
 * Forwards a row click to the LanguageAdapter's current listener with that row's language and the
 * adapter's filter.
 */
package io

import android.view.View
import app.catalog2.Language

class LanguageClickListener(
    private val owner: LanguageAdapter,
    private val language: Language
) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.listener?.onLanguageClick(language, owner.filter)
    }
}
