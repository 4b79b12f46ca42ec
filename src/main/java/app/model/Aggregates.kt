package app.model

import app.catalog2.CategoryInfo
import app.catalog2.Language

/**
 * What the books catalog holds across all its books: the languages and the categories there are
 * books in. The books home's toolbar offers them as filters; either list may be missing.
 */
data class Aggregates(
    val languages: List<Language>?,
    val categories: List<CategoryInfo>?,
)
