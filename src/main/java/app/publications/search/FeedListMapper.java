/*
 * RxJava function that passes each value to the SearchResponseParser given at construction and
 * casts its result to a List.
 */
package app.publications.search;

import java.util.List;

public final class FeedListMapper implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 transform;

    public FeedListMapper(SearchResponseParser parser) {
        transform = parser;
    }

    @Override
    public final Object apply(Object o) {
        return (List) transform.invoke(o);
    }
}
