package io

import app.catalog2.Language
import com.evsanor.android.core.catalog.NewspaperFilter

/** The language choices of a filter popup; the one picked goes to its [Listener]. */
class LanguagesAdapter {
    interface Listener {
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
    }
}
