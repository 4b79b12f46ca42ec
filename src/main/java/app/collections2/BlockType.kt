package app.collections2

import app.feed.model.Article as Block

/** The view type of a feed block, read as the feed adapter reads it (block.type). */
internal val Block.type: Int
    get() = getType()
