/*
 * Contract for an object that accepts a translation and reports its translated language code.
 */
package app.reading.listeners;

import translation.TranslationHolder;

public interface TranslationHost {

    void setTranslation(TranslationHolder.Translation translation);

    String getTranslatedLanguageIso();

}
