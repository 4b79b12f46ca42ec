package translate

/** Where an article is read when its translation is looked up: the reader's choice is kept per screen. */
enum class TranslationSource {
    /** The article screen (one article, paged through its list). */
    ARTICLE_DETAILS
}
