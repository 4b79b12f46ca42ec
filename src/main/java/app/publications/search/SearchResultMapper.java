package app.publications.search;

import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

public final class SearchResultMapper implements kv.i_2 {

    public final int variant;
    public final uw.l_2 transform;

    public SearchResultMapper(int variant, uw.l_2 transform) {
        this.variant = variant;
        this.transform = transform;
    }

    @Override
    public final Object apply(Object o) {
        int variant = this.variant;
        Object result = transform.invoke(o);
        // Variant 0 casts the result to PublicationsSearchResult and any other variant to hv.p_2;
        // a wrong type throws ClassCastException.
        switch (variant) {
            case 0:
                return (PublicationsSearchResult) result;
            default:
                return (hv.p_2) result;
        }
    }
}
