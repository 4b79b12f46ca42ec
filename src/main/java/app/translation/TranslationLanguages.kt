package app.translation

import translation.TranslationHolder.ArticleResult

/** The languages an article can be shown in. */
object TranslationLanguages {
    /** A language by its code and its name in the reader's locale; codes: other codes of the same language. */
    class Language(code: String, name: String, codes: Array<String>?) : ArticleResult(code, name, codes ?: emptyArray())
}
