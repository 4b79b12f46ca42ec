package analytics

/** What a translation is of, as the translations are tracked. */
object TranslationTracking {

    enum class ContentType {
        /** An article of a downloaded issue. */
        DOWNLOADED_ARTICLE
    }
}
