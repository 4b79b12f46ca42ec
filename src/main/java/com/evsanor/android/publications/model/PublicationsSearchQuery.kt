package com.evsanor.android.publications.model

import app.catalog.SortOrder

/**
 * A publications search request: the query [text] and the [sorting] its results come in.
 */
data class PublicationsSearchQuery(
    val text: String,
    val sorting: SortOrder
)
