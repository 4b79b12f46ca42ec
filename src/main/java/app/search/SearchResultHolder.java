/*
 * A generic holder for one SearchResults.ResultSet, which SearchResultsFilter subclasses take in
 * publishItems.
 */
package app.search;

public class SearchResultHolder <T> {
    public SearchResults.ResultSet results;
}
