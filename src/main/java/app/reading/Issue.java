package app.reading;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.evsanor.android.core.Service;

/**
 * An issue of a publication. Its id is the four-character catalog id (cid) of the publication
 * followed by the issue date as yyyyMMdd, and optionally more characters (e.g.
 * "10012024090100000000001").
 */
public class Issue {

    public final String id;
    public String title;
    public Date publishDate;
    /** ISO code of the issue language. */
    public String language;
    /** Service the issue is read through, or null when not known. */
    public Service service;

    public Issue(String id, String title) {
        this.id = id;
        this.title = title;
        this.publishDate = parseDate(id);
    }

    /**
     * The issue of a library item: its issue code, page count, title and the publication's display
     * title. The issue is known by its code and title; the page count and display title stay with
     * the library item.
     */
    public Issue(String id, int pageCount, String title, String displayTitle) {
        this(id, title);
    }

    /** The My Library item the issue is read from, or null (app.catalog5's libraryItem). */
    public app.dradavo.MyLibraryItem getLibraryItem() {
        return app.catalog5.IssueLibraryItemKt.getLibraryItem(this);
    }

    /** Date part of an issue id, or null when the id holds no valid yyyyMMdd date. */
    public static Date parseDate(String issueId) {
        if (issueId == null || issueId.length() < 12) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(issueId.substring(4, 12));
        } catch (ParseException e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String issueId() {
        return id;
    }

    public String getIssueId() {
        return id;
    }

    /** Catalog id of the publication: the first four characters of the issue id. */
    public String titleKey() {
        return id != null && id.length() >= 4 ? id.substring(0, 4) : id;
    }

    public String getCid() {
        return titleKey();
    }

    /** Date part of the id as yyyyMMdd, or null when the id is too short to hold one. */
    public String getIssueDate() {
        return id != null && id.length() >= 12 ? id.substring(4, 12) : null;
    }

    /** The issue date as the servers' page and image requests take it (yyyyMMdd), or null. */
    public String getFormattedDate() {
        return getIssueDate();
    }

    public String issueKey() {
        return id;
    }

    public String getIssueKey() {
        return id;
    }

    /** The issue's name in the trackers' log lines: its issue id (catalog id and date). */
    public String getName() {
        return id;
    }

    /** The issue's screen name in the analytics' screen views: its issue id. */
    public String getSlug() {
        return id;
    }

    /**
     * Version of the issue's edition as its id gives it (characters 18 and 19, so "…03" there is
     * 3), as the popups' smart (text) view is told it; 0 when the id holds no version.
     */
    public int getSmartVersion() {
        if (id == null || id.length() < 20) {
            return 0;
        }
        try {
            return Integer.parseInt(id.substring(18, 20));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getTitle() {
        return title;
    }

    public String title() {
        return title;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public Date date() {
        return publishDate;
    }

    public Date getDate() {
        return publishDate;
    }

    public String getServiceName() {
        return service == null ? null : service.getName();
    }

    /**
     * Image URL of the preview of page [pageNumber] (from 1) of this issue: the service's
     * thumbnail server asked for that page (cid, page and date). Null while the service's config
     * has not given the server yet (it is then loaded), or without a service or an id.
     */
    public String getPreviewPage(int pageNumber, Service service) {
        String base = id == null ? null : app.catalog.ConfigKeys.forService(service).value();
        if (base == null || base.isEmpty()) {
            return null;
        }
        StringBuilder url = new StringBuilder(base).append("?cid=").append(getCid()).append("&page=").append(pageNumber);
        String date = getIssueDate();
        if (date != null) {
            url.append("&date=").append(date);
        }
        return url.toString();
    }

    /**
     * The issue's date written with the pattern (SimpleDateFormat) in the locale, e.g. for a
     * notification; "" when the issue has no date.
     */
    public String getIssueDateString(String pattern, Locale locale) {
        return publishDate == null ? "" : new SimpleDateFormat(pattern, locale).format(publishDate);
    }

    /** The same as getIssueDateString: the issue's date in the pattern, as the text view's page indicator writes it. */
    public String format(String pattern, Locale locale) {
        return getIssueDateString(pattern, locale);
    }
}
