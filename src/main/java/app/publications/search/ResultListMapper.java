/*
 * RxJava function that passes each value to the NewspaperListCapper given at construction and
 * casts what it returns to a List.
 */
package app.publications.search;

import java.util.List;

public final class ResultListMapper implements io.reactivex.functions.Function {

    public final kotlin.jvm.functions.Function1 transform;

    public ResultListMapper(NewspaperListCapper capper) {
        transform = capper;
    }

    @Override
    public final Object apply(Object o) {
        return (List) transform.invoke(o);
    }
}
