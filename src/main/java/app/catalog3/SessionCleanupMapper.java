/*
 * Maps RxJava values by kind. Kinds 0, 1 and 2 call source as a Kotlin function, casting to
 * Payload for kind 0 and to SingleSource for kinds 1 and 2, so kinds 1 and 2 behave alike. Other
 * kinds clear the session on a MyLibraryItem's article list as a side effect and pass the incoming
 * path string on unchanged.
 */
package app.catalog3;

import app.articles.ArticleSource;
import app.dradavo.MyLibraryItem;
import app.model.Payload;
import app.support.Coroutines;

public final class SessionCleanupMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public SessionCleanupMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (Payload) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 1:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            case 2:
                return (io.reactivex.SingleSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
            default:
                MyLibraryItem libraryItem = (MyLibraryItem) this.source;
                String path = (String) obj;
                ArticleSource articleSource = libraryItem.articleList;
                // A library item with no article list is skipped, and the path is still returned.
                if (articleSource != null) {
                    articleSource.setSession(null);
                }
                return path;
        }
    }
}
