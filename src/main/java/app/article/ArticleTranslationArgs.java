/*
 * Reads the translation stored under the translation key of a fragment argument bundle, or null
 * when none is stored.
 */
package app.article;

import android.os.Bundle;

import java.io.Serializable;

import translation.TranslationHolder;

public final class ArticleTranslationArgs {
    public static Serializable get(Bundle bundle) {
        return bundle.getSerializable("ArticleFragment.translation", TranslationHolder.Translation.class);
    }
}
