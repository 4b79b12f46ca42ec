package app.pages;

import java.util.ArrayList;

import app.reading.Issue;
import model.Article;
import model.PageSize;

/**
 * A page of an issue and the articles that start on it.
 */
public class Page {

    /** Position of the page in the issue, from 0. */
    public int index;
    /** Position of the page in the issue, from 1; pages are loaded by this number. */
    public int number;
    /** Number printed on the page, which can differ from its position (e.g. inserts). */
    public int pageNumber;
    /** Title of the page, e.g. the name of its section, or null. */
    public String title;
    public String sectionName;
    public Issue issue;
    public ArrayList<Article> articles = new ArrayList<>();
    /** Size of the page in the issue layout, null when not known. */
    public PageSize size;

    /** The page was shown in the page reader. */
    public boolean shown;

    /** The page's number as the issue prints it (its position when no printed number is known). */
    public String getLabel() {
        return String.valueOf(pageNumber > 0 ? pageNumber : number);
    }

    /** The page at index; its printed number is taken as its position until the layout says. */
    /** The size of the item's first page whose size its loaded layout knows, or null. */
    public static PageSize getSize(app.dradavo.MyLibraryItem item) {
        java.util.List<Page> pages = item.layout != null ? item.layout.getPages(false) : null;
        if (pages != null) {
            for (Page page : pages) {
                if (page.size != null) {
                    return page.size;
                }
            }
        }
        return null;
    }

    public Page(int index) {
        this.index = index;
        this.number = index + 1;
        this.pageNumber = index + 1;
    }

    /** The page reader turned to this page. */
    public void onShown() {
        this.shown = true;
    }

    /**
     * Image URL of the preview of the page numbered [pageNumber] of this page's issue, from the
     * service's thumbnail server; null without an issue or before the server is known.
     */
    public String getPreview(int pageNumber, com.evsanor.android.core.Service service) {
        return issue == null ? null : issue.getPreviewPage(pageNumber, service);
    }
}
