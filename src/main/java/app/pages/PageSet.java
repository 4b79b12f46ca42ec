package app.pages;

import java.util.HashSet;
import java.util.Set;

/**
 * A set of pages of one issue the user saved (v1/pagesets/): the server's id, the issue key it
 * belongs to, the page numbers, the user who made it and the ids of the collections it is in.
 */
public class PageSet {
    public String id;
    public String issue;
    public String ownerId;
    public Set<Integer> pages = new HashSet<>();
    public final Set<String> collectionIds = new HashSet<>();

    /** The page set covers exactly these page numbers. */
    public boolean hasPages(Set<Integer> pageNumbers) {
        return pages.equals(pageNumbers);
    }

    /** The page set holds every one of these page numbers (a bookmark of the shown pages). */
    public boolean matches(Set<Integer> pageNumbers) {
        return pageNumbers != null && !pageNumbers.isEmpty() && pages.containsAll(pageNumbers);
    }

    /** The collections the page set is kept in; a bookmark without any is no longer saved. */
    public Set<String> getEntries() {
        return collectionIds;
    }
}
