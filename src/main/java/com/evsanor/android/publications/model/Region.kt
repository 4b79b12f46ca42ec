package com.evsanor.android.publications.model

import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * One region of a country in the filter bar: its [name], how many publications it holds, and the
 * [filter] that lists them when the region is chosen.
 */
class Region(val name: String?, val publicationsCount: Int, val filter: NewspaperFilter)
