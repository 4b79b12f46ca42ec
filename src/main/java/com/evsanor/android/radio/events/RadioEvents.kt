package com.evsanor.android.radio.events

import app.articles.ArticleViewModel

/** The radio service's new programme (its data provider), handed to the radio screen. */
class DataProviderEvent(@JvmField val dataProvider: ArticleViewModel?)

/** How the radio screen slides the next article in: from a side, from above or below, or not at all. */
enum class SlideDirection { None, Left, Right, Up, Down }
