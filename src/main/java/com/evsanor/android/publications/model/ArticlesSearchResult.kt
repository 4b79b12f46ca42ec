package com.evsanor.android.publications.model

import model.Article

/**
 * The articles found for [query] so far. [items] holds every page loaded, pinned articles first;
 * [startOffset] is where the newest page starts in it (0 for a first page), so a list that shows
 * the earlier pages appends only items from there on.
 */
data class ArticlesSearchResult(
    val items: List<Article>,
    val startOffset: Int,
    val query: String?
)
