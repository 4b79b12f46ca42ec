package app.search;

/**
 * One history entry; text is null when built with the no-argument constructor.
 */
public final class SearchHistoryItem {

    public SearchHistoryItem() {
    }

    public SearchHistoryItem(String text) {
        this.text = text;
    }

    public String text;

    /** The entry's text, as the search screen's lists show it. */
    public String getValue() {
        return text;
    }

}
