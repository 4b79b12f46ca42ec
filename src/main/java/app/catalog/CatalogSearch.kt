package app.catalog

/**
 * The search screen's query suggestions: what the server proposes for the text typed so far
 * (see [SearchRequests.findQueries]).
 */
class CatalogSearch {

    /** One proposed query; [text] is what a search for it sends. */
    class Item(@JvmField val text: String)
}
