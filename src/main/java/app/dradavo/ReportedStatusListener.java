/*
 * Handles status elements in a statistics reply. An element is acted on only when its status is
 * "1" and its guid maps to a known issue id. For such an element, the issue's rows in
 * my_library_stats are marked as reported, and the matching catalog item's open date is reloaded
 * through MyLibraryStatsDbAdapter.getLastOpenTime. Elements that lack a status or a guid, have any
 * other status, or carry an unknown guid are ignored. Database exceptions are logged rather than
 * thrown.
 */
package app.dradavo;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.sax.StartElementListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.db2.MyLibraryStatsDbAdapter;
import app.di.ServiceLocator;
import logging.Logger;
import org.xml.sax.Attributes;

public final class ReportedStatusListener implements StartElementListener {

    /**
     * Looked up with the parsed UUID rather than the guid string, so entries must be keyed by
     * UUID; the values are issue ids.
     */
    public final Map guidToIssueId;
    public final MyLibraryCatalog owner;

    public ReportedStatusListener(MyLibraryCatalog owner, HashMap map) {
        this.owner = owner;
        this.guidToIssueId = map;
    }

    @Override
    public final void start(Attributes attributes) {
        String valueFrom;
        String valueFrom2;
        UUID valueFrom3;
        MyLibraryCatalog myLibraryCatalogVar = this.owner;
        valueFrom = attributes.getValue("status");
        valueFrom2 = attributes.getValue("guid");
        if (valueFrom2 != null) {
            // A malformed guid makes UUID.fromString throw IllegalArgumentException out of the
            // listener.
            valueFrom3 = UUID.fromString(valueFrom2);
        } else {
            valueFrom3 = null;
        }
        if (valueFrom != null) {
            if (valueFrom3 != null) {
                if (valueFrom.equals("1")) {
                    String issueId = (String) this.guidToIssueId.get(valueFrom3);
                    if (issueId != null) {
                        // Mark the issue's statistics as reported.
                        ContentValues cv = new ContentValues();
                        cv.put("reported", 1);
                        SQLiteDatabase db = ServiceLocator.getInstance().databaseProvider.getDatabase();
                        // With no database the update is skipped, but the item's open date is
                        // still reloaded below.
                        if (db != null) {
                            try {
                                // Updates every stats row with that issue_id; no matching row is
                                // not an error.
                                db.update("my_library_stats", cv, "issue_id=?", new String[]{issueId});
                            } catch (SQLiteException e) {
                                Logger.Channel channel = Logger.channel;
                                channel.setTag("MyLibraryStatsDbAdapter");
                                // SQLite failures are logged under the adapter's tag together with
                                // the issue id, other exceptions go to the generic logger, and in
                                // both cases processing continues.
                                channel.error(e, "Updating statistics for issue " + issueId + " in DB failed");
                            } catch (Exception e) {
                                Logger.logException(e);
                            }
                        }
                        MyLibraryItem item = myLibraryCatalogVar.findById(issueId);
                        if (item != null) {
                            item.openDate = MyLibraryStatsDbAdapter.getLastOpenTime(issueId);
                        }
                    }
                }
            }
        }
    }
}
