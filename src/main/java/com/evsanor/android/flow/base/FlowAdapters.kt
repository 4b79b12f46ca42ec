package com.evsanor.android.flow.base

import app.collections2.FeedAdapter
import feed.ArticleFeedBase

/** The feed a flow's adapter reads its articles from. */
val FeedAdapter.feed: ArticleFeedBase
    get() = feedSource
