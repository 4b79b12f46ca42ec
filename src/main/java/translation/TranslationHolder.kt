package translation

import java.io.Serializable

/**
 * The translation types the article screens pass around: a language an article can be shown in
 * ([ArticleResult]) and the translation an article view shows ([Translation]).
 */
object TranslationHolder {

    /**
     * A language offered for an article: its ISO code, the name shown for it (e.g. "English" or
     * "English (Show original)") and the other codes that stand for the same language.
     */
    open class ArticleResult(
        @JvmField val code: String,
        @JvmField val name: String,
        @JvmField val codes: Array<String>
    ) : Serializable {

        val languageCode: String get() = code

        val languageName: String get() = name

        /** Two entries are the same language when their codes are equal. */
        override fun equals(other: Any?): Boolean = other is ArticleResult && other.code == code

        override fun hashCode(): Int = code.hashCode()

        override fun toString(): String = name
    }

    /** The translation an article view shows: the ISO code of the language it is translated into. */
    class Translation(@JvmField val languageIso: String) : Serializable {

        override fun equals(other: Any?): Boolean = other is Translation && other.languageIso == languageIso

        override fun hashCode(): Int = languageIso.hashCode()
    }
}
