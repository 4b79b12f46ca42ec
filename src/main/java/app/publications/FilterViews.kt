package app.publications

import com.evsanor.android.core.catalog.NewspaperFilter

/** The filter as the hub and search models read it now: the filter itself. */
internal val NewspaperFilter.current: NewspaperFilter
    get() = this

/** The choices set on the filter that narrow the catalog: its country, category and language. */
internal val NewspaperFilter.options: List<Any>
    get() = listOfNotNull(country, category, language)
