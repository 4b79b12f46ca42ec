/*
 * Reads the reading source stored under the mode key of a fragment argument bundle, giving null
 * when none is stored.
 */
package app.article;

import android.os.Bundle;

import java.io.Serializable;

import app.reading.listeners.ReadingSource;

public final class ArticleModeArgs {
    public static Serializable get(Bundle bundle) {
        return bundle.getSerializable("ArticleFragment.mode", ReadingSource.class);
    }
}
