package app.reading.listeners;

import translation.Translator;

/**
 * Supplies a translation result and reports the language code currently translated into.
 */
public interface TranslationHost {

    void setTranslation(Translator.ArticleResult translation);

    String getTranslatedLanguageIso();

}
