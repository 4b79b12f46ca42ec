/*
 * A read-only view of a catalog issue: its id, issue date, title, and free and sponsored flags.
 */
package app.ui2;

import java.util.Date;

public interface CatalogFragment {
    String getCid();
    Date getIssueDate();
    String getTitle();
    boolean isFree();
    boolean isSponsored();
}
