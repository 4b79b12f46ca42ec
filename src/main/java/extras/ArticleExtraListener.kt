package extras

/**
 * Second listener handed to the feed adapters and article view holders, beside
 * [listeners.ArticleListener], for the extras of a card (its layout and height adjustment are
 * passed it). It declares nothing of its own: the holders only pass it on.
 */
interface ArticleExtraListener
