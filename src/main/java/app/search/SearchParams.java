package app.search;

/**
 * An article search to run: the query and the page asked for (the search view model passes its
 * batch size, and the search handler hands it on as the page of the article search).
 */
public final class SearchParams {
    private final SearchQuery query;
    private final int page;

    public SearchParams(SearchQuery query, int page) {
        this.query = query;
        this.page = page;
    }

    public SearchQuery getQuery() {
        return query;
    }

    public int getPage() {
        return page;
    }

    /** The same number, as the articles asked for at a time (the search view model's load-more). */
    public int getCount() {
        return page;
    }
}
