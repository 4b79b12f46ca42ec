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
}
