package app.publications.search;

import java.util.List;

public final class ResultListMapper implements kv.i_2 {

    public final uw.l_2 transform;

    /**
     * Applies the capper and casts its result to a List.
     */
    public ResultListMapper(NewspaperListCapper capper) {
        transform = capper;
    }

    @Override
    public final Object apply(Object o) {
        return (List) transform.invoke(o);
    }
}
