/*
 * RxJava function that applies the wrapped Kotlin function to each incoming value and returns the
 * result under the type picked by the variant fixed at construction.
 */
package app.publications.search;

import com.evsanor.android.publications.model.PublicationsSearchResult;

public final class SearchResultMapper implements io.reactivex.functions.Function {

    /**
     * Set once in the constructor; it only selects the cast in apply and never changes the call
     * made.
     */
    public final int variant;
    public final kotlin.jvm.functions.Function1 transform;

    public SearchResultMapper(int variant, kotlin.jvm.functions.Function1 transform) {
        this.variant = variant;
        this.transform = transform;
    }

    @Override
    public final Object apply(Object o) {
        int variant = this.variant;
        // The function runs before the switch, so it is invoked once whatever the variant.
        Object result = transform.invoke(o);
        // Variant 0 casts the result to PublicationsSearchResult and any other variant to io.reactivex.ObservableSource;
        // a wrong type throws ClassCastException.
        switch (variant) {
            case 0:
                return (PublicationsSearchResult) result;
            default:
                return (io.reactivex.ObservableSource) result;
        }
    }
}
