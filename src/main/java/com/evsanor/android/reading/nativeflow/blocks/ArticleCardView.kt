package com.evsanor.android.reading.nativeflow.blocks

/** The flows' article card block: the feed row of one article ([items.ArticleItem], its [article]). */
typealias ArticleCardView = items.ArticleItem
