/*
 * Passes each language selection and its filter from the languages adapter to the publications
 * filter view's listener, dropping it while no listener is set.
 */
package com.evsanor.android.publications.view

import com.evsanor.android.core.catalog.NewspaperFilter
import app.catalog2.Language
import io.LanguagesAdapter

internal class PublicationsFilterLanguageForwarder(private val publicationsFilterView: PublicationsFilterView) :
    LanguagesAdapter.Listener {
    override fun onLanguageSelected(language: Language, filter: NewspaperFilter) {
        publicationsFilterView.listener?.onLanguageSelected(language, filter)
    }
}
