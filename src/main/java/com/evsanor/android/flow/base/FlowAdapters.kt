package com.evsanor.android.flow.base

import app.collections2.FeedAdapter
import feed.ArticleFeedBase
import feed.TopNewsFeed
import flow.TranslationApplier
import home.HomeAction
import home.HomeFragment
import java.util.WeakHashMap

/** The feed a flow's adapter reads its articles from. */
val FeedAdapter.feed: ArticleFeedBase
    get() = feedSource

/** The same feed, as the flow's data provider (its language, its reload). */
val FeedAdapter.dataProvider: ArticleFeedBase
    get() = feedSource

/** The language the feed's texts are asked in (translated into), "" for the articles' own. */
var ArticleFeedBase.translatedLanguageIso: String
    get() = language ?: ""
    set(value) {
        language = value.ifEmpty { null }
    }

/** The feed starts over: its rows and paging are dropped, the next load is its first page. */
fun ArticleFeedBase.reload() {
    items.clear()
    loadedIds.clear()
    reset()
}

/** The top-news feed's token of its earliest page loaded (earlier pages are asked before it). */
var TopNewsFeed.lastLoadedTag: String?
    get() = oldToken
    set(value) {
        oldToken = value
    }

/** The top-news feed's token the next page is asked from. */
var TopNewsFeed.requestTag: String?
    get() = newToken
    set(value) {
        newToken = value
    }

private val transformers = WeakHashMap<FeedAdapter, TranslationApplier>()

/** The translation the adapter's rows are shown in, applied on each [refresh]; none by default. */
var FeedAdapter.transformer: TranslationApplier?
    get() = transformers[this]
    set(value) {
        if (value == null) transformers.remove(this) else transformers[this] = value
    }

/**
 * Loads the adapter's rows again from its feed's current position (the feed's paging is kept):
 * [silent] keeps the rows shown until the new ones are there. The [transformer] then applies.
 */
fun FeedAdapter.refresh(silent: Boolean) {
    if (!silent) {
        clearItems()
        notifyDataSetChanged()
    }
    fetchItems(true, silent)
    transformer?.run()
}

/** The home screen's actions as the flow router hands them to it. */
fun HomeFragment.getHomeViewModel(): HomeActions = HomeActions(this)

/** Carries out a [HomeAction] on the home screen: scrolling to the top is its navigate-up. */
class HomeActions(private val home: HomeFragment) {
    fun dispatch(action: HomeAction) {
        when (action) {
            HomeAction.ScrollToTop -> home.onNavigateUp()
        }
    }
}
