/*
 * Keeps the user's library as an in-memory list of items, loaded lazily from the
 * "my_library_items" table the first time getItems runs, and keeps that list in step with the
 * database and the server. Lookups scan the list while holding the static lock's read lock.
 * addItem, removeItem and the sync merge change the list while holding its write lock. performSync
 * sends unreported open records, lets SAX listeners collect added and deleted issues while the
 * response is parsed, then writes them to the database and the list. It then prunes through
 * removeExpiredItems and posts LibraryChangedEvent on the EventBus. deleteOrphanedStats drops
 * reported stats rows whose issue no longer has an item.
 */
package app.dradavo;

import library.book.MyLibraryBookItem;
import app.catalog.ArticleViewModel;
import app.catalog.IssueDatesRequest;
import app.ui2.DatabaseHelper;
import app.db2.MyLibraryItemDbAdapter;
import app.db2.MyLibraryStatsDbAdapter;
import app.di.ServiceLocator;
import library.item.MyLibraryDocumentItem;
import bus.EventBus;
import logging.Logger;
import app.mylibrary.IssueDateComparator;
import app.pages.Page;
import model.PageSize;
import app.analytics2.DownloadTrackListener;
import app.analytics2.ReadTrackListener;
import app.analytics2.ThresholdListener;
import app.publication.PublicationFragment;
import app.ui2.AccessPermissionKt;
import app.ui2.MutableRef;
import app.ui2.ThreadPoolHelper;
import parsing.DateFormats;

import android.database.Cursor;
import android.sax.Element;
import android.text.TextUtils;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;
import com.evsanor.android.core.catalog.Publication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class MyLibraryCatalog {

    /**
     * Posted by removeExpiredItems after any removal, by addItem and removeItem unless silent, and
     * by performSync when it added or deleted something.
     */
    public static final class LibraryChangedEvent {
    }

    /** The library's catalog failed to load; My Library reloads its list on it. */
    public static final class CatalogErrorEvent {
    }

    /**
     * Posted by performSync only when the server listed deleted issues and at least one of them,
     * or an added one, was applied.
     */
    public static final class ReportsSyncedEvent {
    }

    public static volatile boolean syncing;
    /**
     * One lock shared by every instance, because it is static. Lookups take the read lock and list
     * changes take the write lock. getItems also uses its plain monitor for the lazy load. A
     * thread holding the read lock cannot take the write lock, so callers release reads before
     * writing.
     */
    public static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final ServiceManager core;
    /**
     * Null until the first load; getItems fills it. It is the live list, so changes to it belong
     * under the write lock.
     */
    public ArrayList<MyLibraryItem> items;
    /**
     * Eight-digit year-month-day form used to build issue-code prefixes. SimpleDateFormat keeps
     * mutable state, so every use synchronizes on this instance.
     */
    public final SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public MyLibraryCatalog(ServiceManager core) {
        this.core = core;
    }

    /**
     * Checks against stats entries marked as reported;
     * removes the reported entries if a corresponding library item doesn't exist anymore
     */

    public static void deleteOrphanedStats(MyLibraryCatalog catalog) {
        // Works from a snapshot copy, so the read lock is not held during the database work below.
        Set<String> myLibraryItemIds = new HashSet<>();
        for (MyLibraryItem i : catalog.getItemsCopy()) {
            myLibraryItemIds.add(i.getIssueCode());
        }

        List<String> reportedIssueIds = new ArrayList<>();
        String[] columns = {"issue_id", "open_time"};
        String selection = "reported=1";
        // Only rows already reported to the server (reported=1) are candidates for deletion;
        // unreported rows are left for performSync to send.
        Cursor tillCursor = DatabaseHelper.query(ServiceLocator.getInstance().databaseHelper.getDatabase(), "my_library_stats", columns, selection, null, null);
        // A null cursor means nothing is read and nothing is deleted.
        if (tillCursor != null) {
            try {
                int issueIdColIndex = tillCursor.getColumnIndex("issue_id");
                while (tillCursor.moveToNext()) {
                    reportedIssueIds.add(tillCursor.getString(issueIdColIndex));
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                tillCursor.close();
            }

            // The match is exact and case-sensitive against getIssueCode, unlike findById, which
            // ignores case.
            for (String id : reportedIssueIds) {
                if (!myLibraryItemIds.contains(id)) {
                    MyLibraryStatsDbAdapter.deleteStats(id);
                }
            }
        }
    }

    /**
     * Removes the following items from the given list and deletes them:<ul>
     * <li>advice items with expired license<ul><li>if the item has an expiration date in the past
     * <u>OR</u></li><li>if the item has a download date and its issue date is older than the purchase
     * advice expiration period (14 days by default)</li></ul></li>
     * <li>time-limited items if the last saved device time lies in the future or the license has expired</li>
     * <li>advice items of publications for which a regular item exists</li>
     * <li>oldest items of a publication if the user has set a limit for stored editions per publication</li></ul>
     * Items that prevent cleanup are kept; the expiration checks are skipped for premium users.
     *
     * @param items mutable list of items
     */
    public static void removeExpiredItems(ArrayList<MyLibraryItem> items) {
        // An empty list returns at once, without posting any event.
        if (items.isEmpty()) {
            return;
        }

        // One timestamp is used for every check, so all passes judge expiry against the same
        // instant.
        long currentDateTime = System.currentTimeMillis();

        ServiceLocator sl = ServiceLocator.getInstance();

        String strMaxHoursBeforeDelete = sl.appContext.getString(R.string.purchase_advice_expiration_period);
        // The resource value is a number of days, with 14 as the fallback. In milliseconds, 14
        // days is 14 × 86,400,000 = 1,209,600,000.
        int maxDaysPurchaseAdvice = DateFormats.parseIntOrDefault(14, strMaxHoursBeforeDelete);

        // premium users keep expired items
        boolean isUserPremium = sl.getAppConfig().user.isPremium;

        boolean hasChangedLibrary = false;

        // remove expired items
        for (MyLibraryItem item : new ArrayList<>(items)) {
            // Only advice items are checked; loadFromDatabase fills isLocal from the "advice"
            // column. Trial items are skipped; isTrial is filled from "prevent_cleanup". Premium
            // users skip this pass entirely.
            if (item.isTrial || !item.isLocal || isUserPremium) {
                continue;
            }

            boolean licenseExpired = item.expiryDate != null && item.expiryDate.getTime() < currentDateTime;

            // An item goes if its expiryDate has passed, or if it has a download date and its
            // issue date plus the period lies in the past. With the period at 14, an issue 15 days
            // old is removed and one 13 days old is kept.
            if (licenseExpired || (item.downloadedDate != null && (item.getIssueDate().getTime() + maxDaysPurchaseAdvice * 24L * 60L * 60L * 1000L) < currentDateTime)) {
                // purchase advice item expired
                item.delete();
                items.remove(item);
                hasChangedLibrary = true;
            }
        }

        // This pass covers time-limited items of any kind, trial ones included. It reads
        // expiryDate without a null check, so every time-limited item is expected to carry one.
        for (MyLibraryItem item : new ArrayList<>(items)) {
            if (item.isTimeLimited() && !isUserPremium) {
                // Asked once per time-limited item. A true answer removes every time-limited item,
                // whatever its expiry.
                final boolean isLastTimeInTheFuture = AccessPermissionKt.isLastTimeInFuture(
                        ServiceLocator.getInstance().appContext);
                final boolean isLicenseExpired = (item.expiryDate.getTime() < currentDateTime);
                if (isLastTimeInTheFuture || isLicenseExpired) {
                    String msg = "Deleting item because of clock: " + isLastTimeInTheFuture + " expiration: " + isLicenseExpired;
                    Logger.Channel logger = Logger.tree;
                    logger.tag("MyLibraryCatalog");
                    logger.log(msg);
                    item.delete();
                    items.remove(item);
                    hasChangedLibrary = true;
                }
            }
        }

        // Gathers the cids of regular items, meaning non-advice items. Pinned regular items do not
        // count, so they do not push advice copies out.
        Set<String> keys = new HashSet<>();
        for (MyLibraryItem item : new ArrayList<>(items)) {
            if (item.isLocal || item.isPinned) continue;

            keys.add(item.getCid());
        }

        // Deletes each non-trial advice item whose publication also has a regular item. For
        // example, if cid X has a regular issue, every non-trial advice issue of X goes.
        for (MyLibraryItem item : new ArrayList<>(items)) {
            if (item.isTrial || !item.isLocal) continue;

            String cid = item.getCid();
            if (keys.contains(cid)) {
                item.delete();
                items.remove(item);
                hasChangedLibrary = true;
            }
        }

        if (!items.isEmpty()) {
            // remove old items in order to keep only N items per publication
            int maxEditionsNumber = ServiceLocator.getInstance().getUserSettings().getMaxEditions();

            if (maxEditionsNumber > 0) {
                // Keyed by cid. Hashtable refuses null keys, so each counted item needs a non-null
                // cid.
                Map<String, ArrayList<MyLibraryItem>> cidsWithItems = new Hashtable<>();

                ArrayList<MyLibraryItem> itemsCopy = new ArrayList<>(items);

                // Keeps the first maxEditionsNumber items of each cid in IssueDateComparator's
                // order and deletes the rest. With a limit of 2 and three items of one cid, the
                // third in that order is deleted.
                Collections.sort(itemsCopy, new IssueDateComparator());
                for (MyLibraryItem item : itemsCopy) {
                    // Trial, advice and pinned items neither count toward the limit nor get
                    // deleted here.
                    if (item.isTrial || item.isLocal || item.isPinned) {
                        continue;
                    }

                    ArrayList<MyLibraryItem> cidItems = cidsWithItems.get(item.getCid());
                    if (cidItems == null) {
                        cidItems = new ArrayList<>();
                        cidsWithItems.put(item.getCid(), cidItems);
                    }

                    if (cidItems.size() < maxEditionsNumber) {
                        cidItems.add(item);
                    } else {
                        item.delete();
                        items.remove(item);
                        hasChangedLibrary = true;
                    }
                }
            }
        }

        // A single event covers all removals from every pass.
        if (hasChangedLibrary) {
            EventBus.instance.post(new LibraryChangedEvent());
        }
    }

    /**
     * If the list has not been loaded yet, the item is not added here. The list is rebuilt from
     * the database on the first getItems call instead.
     */
    public final void addItem(MyLibraryItem item, boolean silent) {
        lock.writeLock().lock();
        try {
            if (items != null) {
                items.add(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        // The event is posted after the lock is released, and is posted even when the list was
        // still unloaded.
        if (!silent) {
            EventBus.instance.post(new LibraryChangedEvent());
        }
    }

    /** The item stored under that row id (its "my_library_item_id"); null when none. */
    public final MyLibraryItem findItem(long rowId) {
        lock.readLock().lock();
        try {
            // Runs under the read lock, but getItems may still trigger the first database load.
            // The scan is linear and returns the first row-id match.
            List<MyLibraryItem> itemsToSearch = getItems();
            if (itemsToSearch == null) {
                return null;
            }
            for (MyLibraryItem i : itemsToSearch) {
                if (i.rowId == rowId) {
                    return i;
                }
            }
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Case-insensitive match on the full issue code, first match in list order. A null id matches
     * nothing, since equalsIgnoreCase(null) is false.
     */
    public final MyLibraryItem findById(String id) {
        lock.readLock().lock();
        try {
            List<MyLibraryItem> itemsToSearch = getItems();
            if (itemsToSearch == null) {
                return null;
            }

            for (MyLibraryItem i : itemsToSearch) {
                if (i.getIssueCode().equalsIgnoreCase(id)) {
                    return i;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /** The item of that issue code (ignoring case), as findById; null when none. */
    public final MyLibraryItem findItem(String issueId) {
        return findById(issueId);
    }

    /** The item of the publication's issue of that date, as findByIdAndDate; null when none. */
    public final MyLibraryItem findItem(String cid, Date date) {
        return findByIdAndDate(cid, date);
    }

    /**
     * Builds the key as id followed by the eight-digit date, lowercases it, and returns the first
     * item whose lowercased issue code starts with that key. An empty id or a null date returns
     * null without taking the lock.
     */
    public final MyLibraryItem findByIdAndDate(String id, Date date) {
        if (TextUtils.isEmpty(id) || date == null) {
            return null;
        }

        lock.readLock().lock();
        try {
            String issueCode;
            // The shared formatter is not thread-safe, hence the monitor around format.
            synchronized (issueDateFormat) {
                issueCode = id + issueDateFormat.format(date);
            }
            issueCode = issueCode.toLowerCase();

            List<MyLibraryItem> itemsToSearch = getItems();
            if (itemsToSearch == null) {
                return null;
            }
            for (MyLibraryItem i : itemsToSearch) {
                if (i.getIssueCode().toLowerCase().startsWith(issueCode)) {
                    return i;
                }
            }
        } finally {
            lock.readLock().unlock();
        }

        return null;
    }

    /**
     * Same row-id search as findItem(long), but over a snapshot copy, so the lock is not held
     * while scanning, and null entries are skipped.
     */
    public final MyLibraryItem findByLocalId(long localId) {
        for (MyLibraryItem item : getItemsCopy()) {
            if (item != null && item.rowId == localId) {
                return item;
            }
        }

        return null;
    }

    /**
     * Case-sensitive prefix match, first hit in list order. performSync calls it with the first 12
     * characters of an issue code to find the stored copy of an incoming issue.
     */
    public final MyLibraryItem findByIdPrefix(String id) {
        lock.readLock().lock();
        try {
            for (MyLibraryItem item : getItems()) {
                if (item.getIssueCode().startsWith(id)) {
                    return item;
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return null;
    }

    /**
     * Empty or null cid gives a new empty list. Otherwise the result is a fresh list of the items
     * whose cid equals the argument exactly.
     */
    public final ArrayList<MyLibraryItem> getItemsByCid(String cid) {
        ArrayList<MyLibraryItem> out = new ArrayList<>();
        if (TextUtils.isEmpty(cid)) {
            return out;
        }

        lock.readLock().lock();
        try {
            for (MyLibraryItem i : getItems()) {
                if (i.getCid().equals(cid)) {
                    out.add(i);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return out;
    }

    /**
     * Shallow snapshot of the list, never null, so callers can iterate or modify it without
     * holding the lock or affecting the catalog.
     */
    public final ArrayList<MyLibraryItem> getItemsCopy() {
        lock.readLock().lock();
        try {
            ArrayList<MyLibraryItem> items = getItems();
            if (items == null) {
                items = new ArrayList<>(0);
            }
            return new ArrayList<>(items);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Double-checked lazy load using the lock object's monitor, not its read/write locks. After a
     * load, a CollectTask is queued on the common pool. If the query gives no cursor, items stays
     * null and the next call tries the load again.
     */
    public final ArrayList<MyLibraryItem> getItems() {
        if (items == null) {
            synchronized (MyLibraryCatalog.lock) {
                if (items == null) {
                    loadFromDatabase();
                    ThreadPoolHelper.COMMON.execute(new CollectTask(this));
                }
            }
        }
        return items;
    }

    /** The user's newspapers: the library's items (the search keeps the catalog's ones among them). */
    public final ArrayList<MyLibraryItem> getNewspapers() {
        return getItems();
    }

    /**
     * Starts with empty result lists and sendEvent false, so a sync that changes anything also
     * schedules the sync service. Both methods are synchronized on the instance, so syncs run one
     * at a time.
     */
    public final synchronized boolean sync(Service service) {
        return performSync(service, new ArrayList<>(), new ArrayList<>(), false);
    }

    /**
     * The sequence is: build the request body, register the parse listeners, execute, then merge
     * added and deleted items. After that it applies library access and, on change, prunes and
     * posts events. The result reflects only whether the request phase succeeded.
     */
    public final synchronized boolean performSync(Service service, ArrayList<MyLibraryItem> addedItems, ArrayList<MyLibraryItem> deletedItems, boolean sendEvent) {
        final MutableRef<MyLibraryItem> itemRef = new MutableRef();
        final ArrayList<String> thumbnails = new ArrayList();
        final HashMap<UUID, String> statsMap = new HashMap();
        IssueDatesRequest request = new IssueDatesRequest("get-messages", false);

        StringBuilder reportsRoot = new StringBuilder();

        String[] columns = {"issue_id", "open_time"};
        // Selects open records not yet sent to the server (reported=0).
        String selection = "reported=0";
        Cursor tillCursor = DatabaseHelper.query(ServiceLocator.getInstance().databaseHelper.getDatabase(), "my_library_stats", columns, selection, null, null);

        if (tillCursor != null) {
            try {
                // The print-reports block is written only when such rows exist. Each open gets a
                // random GUID stored in statsMap with its issue id, so ReportedStatusListener can
                // map the server's per-open answers back to issues.
                if (tillCursor.getCount() > 0) {
                    reportsRoot.append("<print-reports>");
                    int itemIdColIndex = tillCursor.getColumnIndex("issue_id");
                    int openColIndex = tillCursor.getColumnIndex("open_time");

                    while (tillCursor.moveToNext()) {
                        String issueId = tillCursor.getString(itemIdColIndex);
                        String openTime = tillCursor.getString(openColIndex);
                        UUID uuid = UUID.randomUUID();
                        statsMap.put(uuid, issueId);

                        // Produces for example <open guid="G" issueid="I" datetime="T" />, where
                        // the values are copied from the row unescaped.
                        reportsRoot.append("<open guid=\"" + uuid + "\" issueid=\"" + issueId + "\" datetime=\"" + openTime + "\" />");
                    }

                    reportsRoot.append("</print-reports>");
                }
            } catch (Throwable e) {
                tillCursor.close();
                throw e;
            }
        }
        if (tillCursor != null) {
            tillCursor.close();
        }

        // The thumbnail width is always appended, so the body is never empty even with no reports.
        request.body = reportsRoot.append("<thumbnail-width>768</thumbnail-width>").toString();

        Element printReportsResultElement = request.root.getChild("open-reports-result");
        printReportsResultElement.getChild("open").setStartElementListener(new ReportedStatusListener(this, statsMap));
        // The time is taken before the request runs and is handed to the message start listener.
        final MutableRef<Long> sentTimeRef = new MutableRef();
        sentTimeRef.value = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        Element message = request.root.getChild("message");
        // Every child-element listener registered below receives this same itemRef, and all of
        // them must be registered before execute, because the callbacks fire while the response is
        // parsed.
        message.setStartElementListener(new IssueStartListener(sentTimeRef, addedItems, itemRef, thumbnails, deletedItems, sdf, service));

        Element issueId = message.getChild("issue-id");
        issueId.setEndTextElementListener(new IdElementListener(itemRef));

        Element title = message.getChild("title");
        title.setEndTextElementListener(new StringElementListener(itemRef));

        Element pagesCount = message.getChild("pages");
        pagesCount.setEndTextElementListener(new CountElementListener(itemRef));

        Element smartFlow = message.getChild("enable-smart");
        smartFlow.setEndTextElementListener(new BoolElementListener(itemRef));

        Element parentName = message.getChild("parent-name");
        parentName.setEndTextElementListener(new ElementSwitchListener(0, itemRef));

        Element supplementName = message.getChild("supplement-name");
        supplementName.setEndTextElementListener(new SecondaryElementListener(itemRef));

        Element parentCid = message.getChild("parent-cid");
        parentCid.setEndTextElementListener(new TertiaryElementListener(itemRef));

        Element country = message.getChild("country");
        country.setEndTextElementListener(new NormalizedElementListener(itemRef));

        Element language = message.getChild("language");
        language.setEndTextElementListener(new StrippedElementListener(itemRef));

        Element isSoundDisabled = message.getChild("sound-disabled");
        isSoundDisabled.setEndTextElementListener(new NumberElementListener(itemRef));

        Element isSmartFlowDisabled = message.getChild("smartflow-disabled");
        isSmartFlowDisabled.setEndTextElementListener(new ValueFlagListener(itemRef));

        Element bookmarksRestricted = message.getChild("bookmarks-restricted");
        bookmarksRestricted.setEndTextElementListener(new SwitchingEndListener(0, itemRef));

        Element pagePrintingDisabled = message.getChild("page-printing-disabled");
        pagePrintingDisabled.setEndTextElementListener(new SwitchingFlagListener(0, itemRef));

        Element articlePrintingDisabled = message.getChild("article-printing-disabled");
        articlePrintingDisabled.setEndTextElementListener(new ActiveFlagListener(itemRef));

        Element commentsDisabled = message.getChild("comments-disabled");
        commentsDisabled.setEndTextElementListener(new CommentsDisabledListener(itemRef));

        Element articleEmailSharingDisabled = message.getChild("article-email-sharing-disabled");
        articleEmailSharingDisabled.setEndTextElementListener(new DateOrFlagListener(itemRef, 0));

        Element diggitDisabled = message.getChild("diggit-disabled");
        diggitDisabled.setEndTextElementListener(new DiggitDisabledListener(itemRef));

        Element deliciousDisabled = message.getChild("delicious-disabled");
        deliciousDisabled.setEndTextElementListener(new ItemFlagListener(itemRef));

        Element facebookDisabled = message.getChild("facebook-disabled");
        facebookDisabled.setEndTextElementListener(new DownloadTrackListener(1, itemRef));

        Element twitterDisabled = message.getChild("twitter-disabled");
        twitterDisabled.setEndTextElementListener(new ReadTrackListener(1, itemRef));

        Element livejournalDisabled = message.getChild("livejournal-disabled");
        livejournalDisabled.setEndTextElementListener(new ThresholdListener(1, itemRef));

        Element wordpressDisabled = message.getChild("wordpress-disabled");
        wordpressDisabled.setEndTextElementListener(new WordpressDisabledListener(itemRef));

        Element evernoteDisabled = message.getChild("evernote-disabled");
        evernoteDisabled.setEndTextElementListener(new EvernoteDisabledListener(itemRef));

        Element instapaperDisabled = message.getChild("instapaper-disabled");
        instapaperDisabled.setEndTextElementListener(new InstapaperDisabledListener(itemRef));

        Element oneNoteDisabled = message.getChild("onenote-disabled");
        oneNoteDisabled.setEndTextElementListener(new OneNoteDisabledListener(itemRef));

        Element translationDisabled = message.getChild("translation-disabled");
        translationDisabled.setEndTextElementListener(new TranslationDisabledListener(itemRef));

        Element translationDisabledByPublisher = message.getChild("translation-disabled-by-publisher");
        translationDisabledByPublisher.setEndTextElementListener(new TranslationDisabledByPublisherListener(itemRef));

        Element copyArticleDisabled = message.getChild("copy-article-disabled");
        copyArticleDisabled.setEndTextElementListener(new CopyArticleDisabledListener(itemRef));

        Element votingSharingDisabled = message.getChild("vote");
        votingSharingDisabled.setEndTextElementListener(new FlagElementListener(itemRef));

        Element licenseUrlElement = message.getChild("get-license-url3");
        licenseUrlElement.setEndTextElementListener(new SubscriptionUrlListener(itemRef, service));

        Element expirationDateElement = message.getChild("expiration-date");
        expirationDateElement.setEndTextElementListener(new DateElementListener(itemRef));

        boolean isSuccessfulSync = true;
        try {
            // The parse callbacks run inside this call and fill addedItems, deletedItems and
            // thumbnails.
            request.execute(service, null);

            if (!thumbnails.isEmpty()) {
                // A copy is handed to the background task because the shared list is cleared right
                // after.
                ArrayList<String> collectedThumbs = new ArrayList<>(thumbnails);
                ThreadPoolHelper.COMMON.execute(new ServiceSyncTask(service, collectedThumbs));
            }
        } catch (Throwable e) {
            Logger.error(e);
            isSuccessfulSync = false;
        }
        thumbnails.clear();

        boolean hasAdded = false;
        if (!addedItems.isEmpty()) {
            // Set as soon as the server listed any issue, even if every one matched a non-advice
            // item and was skipped.
            hasAdded = true;

            // Items are merged in IssueDateComparator's order.
            Collections.sort(addedItems, new IssueDateComparator());
            for (int i = 0; i < addedItems.size(); i++) {
                MyLibraryItem addedItem = addedItems.get(i);

                // When the publication is known to the service, its type, schedule and language
                // support are copied onto the item. Its background colour goes into sortOrder,
                // with zero or below stored as 0.
                Publication thenaPayload = ServiceLocator.getInstance().getTService().getPublication(service, addedItem.getCid());
                if (thenaPayload != null) {
                    addedItem.catalogType = thenaPayload.type;
                    addedItem.schedule = thenaPayload.schedule;
                    addedItem.languageSupport = thenaPayload.hasLanguageSupport ? 1 : 0;
                    addedItem.sortOrder = thenaPayload.backgroundColor > 0 ? thenaPayload.backgroundColor : 0;
                }

                // The first 12 characters of the issue code decide whether a stored item is the
                // same issue. Codes shorter than 12 characters would make substring throw.
                MyLibraryItem oldItem = findByIdPrefix(addedItem.issueCode.substring(0, 12));

                if (oldItem != null) {
                    // Only an advice copy is replaced. The new item keeps the old row id and
                    // creation time, and keeps the old synced and updated times when they are set
                    // (above zero).
                    if (oldItem.isLocal) { // this is update
                        addedItem.rowId = oldItem.rowId;
                        addedItem.createdAt = oldItem.createdAt;
                        if (oldItem.syncedAt > 0L) {
                            addedItem.syncedAt = oldItem.syncedAt;
                        }
                        if (oldItem.updatedAt > 0L) {
                            addedItem.updatedAt = oldItem.updatedAt;
                        }

                        MyLibraryItemDbAdapter.update(addedItem);
                        addedItem.updateRootDir();

                        // findByIdPrefix has already released the read lock. Taking the write lock
                        // while still holding a read lock would block forever.
                        lock.writeLock().lock();
                        getItems().remove(oldItem);
                        getItems().add(addedItem);
                        lock.writeLock().unlock();
                    }
                } else {
                    // A new issue gets a cache directory, then a database row whose id becomes its
                    // rowId. Only then is it added to the list.
                    addedItem.initCacheDirectory();
                    long insertedRowId = MyLibraryItemDbAdapter.insert(addedItem);
                    addedItem.rowId = insertedRowId;

                    addedItem.updateRootDir();

                    lock.writeLock().lock();
                    getItems().add(addedItem);
                    lock.writeLock().unlock();
                }
            }
        }

        // Unlike hasAdded, this is set only when a stored item matched the 12-character prefix.
        boolean has_deleted = false;
        if (!deletedItems.isEmpty()) {
            Collections.sort(deletedItems, new IssueDateComparator());
            for (int i = 0; i < deletedItems.size(); i++) {
                MyLibraryItem issueToDelete = deletedItems.get(i);
                MyLibraryItem removedItem = findByIdPrefix(issueToDelete.issueCode.substring(0, 12));
                if (removedItem != null) {
                    // Same full code: the stored item stays in the list but is suspended if active
                    // and its layout file is deleted. Its state flags lose bits 1 and 8 (& ~9, so
                    // 11 becomes 2), and it is marked loading.
                    if (removedItem.getIssueCode().equals(issueToDelete.getIssueCode())) {
                        if (removedItem.isActive()) {
                            removedItem.suspend();
                        }

                        removedItem.getLayoutFile().delete();
                        removedItem.statusFlags.set(removedItem.statusFlags.get() & ~9);
                        if (!removedItem.isLoading()) {
                            removedItem.setLoading(true);
                        }
                    } else {
                        // Same prefix but a different code: the old item is deleted and the
                        // incoming one is inserted as a new row and added, carrying over set
                        // timestamps.
                        if (removedItem.syncedAt > 0L) {
                            issueToDelete.syncedAt = removedItem.syncedAt;
                        }
                        if (removedItem.updatedAt > 0L) {
                            issueToDelete.updatedAt = removedItem.updatedAt;
                        }

                        lock.writeLock().lock();
                        removedItem.delete();

                        long updatedItemId = MyLibraryItemDbAdapter.insert(issueToDelete);
                        issueToDelete.rowId = updatedItemId;
                        getItems().add(issueToDelete);
                        lock.writeLock().unlock();
                    }
                    has_deleted = true;
                }
            }
        }

        // When library access is on, cids are collected across all services and applied to every
        // item under the write lock. Errors are logged and the remaining steps still run.
        if (ServiceLocator.getInstance().getAppConfig().libraryAccess.enabled) {
            lock.writeLock().lock();

            try {
                List cids = ArticleViewModel.collect(ServiceLocator.getInstance().getServiceManager().getServices(), getItems());

                for (MyLibraryItem item : getItems()) {
                    PublicationFragment.applyTo(cids, item);
                }
            } catch (Exception e) {
                Logger.error(e);
            }

            lock.writeLock().unlock();
        }

        if (hasAdded || has_deleted) {
            // Pruning runs on a copy of the list. ReportsSyncedEvent is posted only when the
            // server listed deletions.
            removeExpiredItems(new ArrayList<>(getItems()));
            if (!deletedItems.isEmpty()) {
                EventBus.instance.post(new ReportsSyncedEvent());
            }

            EventBus.instance.post(new LibraryChangedEvent());

            // Only a call with sendEvent false schedules the sync service.
            if (!sendEvent) {
                ServiceLocator.getInstance().syncService.schedule(-1L);
            }
        }

        return isSuccessfulSync;
    }

    /**
     * Reads every stored row, including ROWID, and replaces the list only after all rows have been
     * read. A null cursor leaves items as it was, and an exception while reading propagates with
     * items unchanged.
     */
    public final void loadFromDatabase() {
        Cursor cursor = DatabaseHelper.query(ServiceLocator.getInstance().databaseHelper.getDatabase(), "my_library_items", new String[]{"ROWID", "*"}, null, null, null);

        if (cursor == null) {
            return;
        }

        ArrayList<MyLibraryItem> itemsFromDb = new ArrayList<>();
        try {
            // Column indexes are looked up once. The mapping is by name and many fields differ
            // from their columns: "pages_count" feeds issueNumber, "advice" feeds isLocal and
            // "prevent_cleanup" feeds isTrial. Check both sides when changing it.
            int rowIdIndex = cursor.getColumnIndex("rowid");
            int issueIdIndex = cursor.getColumnIndex("issue_id");
            int titleIndex = cursor.getColumnIndex("title");
            int pagesCountIndex = cursor.getColumnIndex("pages_count");
            int enableSmartIndex = cursor.getColumnIndex("enable_smart");
            int parentNameIndex = cursor.getColumnIndex("parent_name");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");
            int stateIndex = cursor.getColumnIndex("state");
            int licenseUrlsIndex = cursor.getColumnIndex("license_urls");
            int currentPageNumberIndex = cursor.getColumnIndex("current_page_number");
            int certificateIndex = cursor.getColumnIndex("certificate");
            int adviceIndex = cursor.getColumnIndex("advice");
            int rightToLeftIndex = cursor.getColumnIndex("is_right_to_left");
            int messageIdIndex = cursor.getColumnIndex("message_id");
            int downloadDateIndex = cursor.getColumnIndex("download_date");
            int expirationDateIndex = cursor.getColumnIndex("expiration_date");
            int preventCleanupIndex = cursor.getColumnIndex("prevent_cleanup");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int layoutVersionIndex = cursor.getColumnIndex("layout_version");
            int languageSupportIndex = cursor.getColumnIndex("language_support");
            int soundDisabledIndex = cursor.getColumnIndex("sound_disabled");
            int openedIndex = cursor.getColumnIndex("is_opened");
            int smartflowDisabledIndex = cursor.getColumnIndex("is_smartflow_disabled");
            int bookmarksRestrictedIndex = cursor.getColumnIndex("is_bookmarks_restricted");
            int pagePrintingDisabledIndex = cursor.getColumnIndex("is_page_printing_disabled");
            int articlePrintingDisabledIndex = cursor.getColumnIndex("is_article_printing_disabled");
            int commentsDisabledIndex = cursor.getColumnIndex("is_comments_disabled");
            int articleEmailSharingDisabledIndex = cursor.getColumnIndex("is_article_email_sharing_disabled");
            int diggitDisabledIndex = cursor.getColumnIndex("is_diggit_disabled");
            int deliciousDisabledIndex = cursor.getColumnIndex("is_delicious_disabled");
            int facebookDisabledIndex = cursor.getColumnIndex("is_facebook_disabled");
            int twitterDisabledIndex = cursor.getColumnIndex("is_twitter_disabled");
            int livejournalDisabledIndex = cursor.getColumnIndex("is_livejournal_disabled");
            int wordpressDisabledIndex = cursor.getColumnIndex("is_wordpress_disabled");
            int evernoteDisabledIndex = cursor.getColumnIndex("is_evernote_disabled");
            int instapaperDisabledIndex = cursor.getColumnIndex("is_instapaper_disabled");
            int onenoteDisabledIndex = cursor.getColumnIndex("is_onenote_disabled");
            int translationDisabledIndex = cursor.getColumnIndex("is_translation_disabled");
            int translationDisabledByPublisherIndex = cursor.getColumnIndex("is_translation_disabled_by_publisher");
            int copyArticleDisabledIndex = cursor.getColumnIndex("is_copy_article_disabled");
            int voteDisabledIndex = cursor.getColumnIndex("is_vote_disabled");
            int encTypeIndex = cursor.getColumnIndex("enc_type");
            int supplementNameIndex = cursor.getColumnIndex("supplement_name");
            int parentCidIndex = cursor.getColumnIndex("parent_cid");
            int backgroundColorIndex = cursor.getColumnIndex("background_color");
            int widthIndex = cursor.getColumnIndex("width");
            int heightIndex = cursor.getColumnIndex("height");
            int messageDateIndex = cursor.getColumnIndex("message_date");
            int expungeVersionIndex = cursor.getColumnIndex("expunge_version");
            int sentTimeIndex = cursor.getColumnIndex("sent_time");
            int typeIndex = cursor.getColumnIndex("mylibrary_type");
            int baseDirIndex = cursor.getColumnIndex("base_dir");
            int scheduleIndex = cursor.getColumnIndex("schedule");
            int disabledFeaturesIndex = cursor.getColumnIndex("disable_feature1");
            int additionalRawDataIndex = cursor.getColumnIndex("additional_raw_data");
            int sampleContentIndex = cursor.getColumnIndex("is_sample_content");
            int renewErrorIndex = cursor.getColumnIndex("renew_error");

            while (cursor.moveToNext()) {
                // The type column holds the enum ordinal, so reordering Publication.ContentType
                // would change what stored rows mean. Document and Book rows get their subclass,
                // built from the additional raw data.
                Publication.ContentType type = Publication.ContentType.values()[cursor.getInt(typeIndex)];
                MyLibraryItem item = type == Publication.ContentType.Document
                        ? new MyLibraryDocumentItem(cursor.getString(additionalRawDataIndex))
                        : type == Publication.ContentType.Book
                        ? new MyLibraryBookItem(cursor.getString(additionalRawDataIndex)) : new MyLibraryItem();

                item.rowId = cursor.getLong(rowIdIndex);
                item.issueCode = cursor.getString(issueIdIndex);
                item.title = cursor.getString(titleIndex);
                item.issueNumber = cursor.getInt(pagesCountIndex);
                item.enableSmart = cursor.getInt(enableSmartIndex) == 1;
                item.sourceUrl = cursor.getString(parentNameIndex);
                item.coverUrl = cursor.getString(countryIndex);
                item.displayName = cursor.getString(languageIndex);
                // Kept atomic because performSync clears bits in it in place.
                item.statusFlags = new AtomicInteger(cursor.getInt(stateIndex));

                // license urls are stored one per line
                String licenseUrls = cursor.getString(licenseUrlsIndex);
                if (!TextUtils.isEmpty(licenseUrls)) {
                    for (String url : licenseUrls.split("\n")) {
                        if (!TextUtils.isEmpty(url)) {
                            item.pendingTasks.add(url);
                        }
                    }
                }

                item.currentPage = cursor.getInt(currentPageNumberIndex);
                item.lastSyncVersion = cursor.getString(certificateIndex);
                // The open date comes from the stats table, one lookup per item.
                item.openDate = MyLibraryStatsDbAdapter.getLastOpenTime(item.issueCode);
                item.isLocal = cursor.getInt(adviceIndex) == 1;
                item.isHidden = cursor.getInt(rightToLeftIndex) == 1;
                item.createdAt = cursor.getLong(messageIdIndex);
                item.updatedAt = cursor.getLong(sentTimeIndex);

                try {
                    String downloadDate = cursor.getString(downloadDateIndex);
                    if (!TextUtils.isEmpty(downloadDate)) {
                        // An unparsable or empty download date leaves downloadedDate null. The
                        // issue-age rule in removeExpiredItems then does not apply to the item.
                        item.downloadedDate = ((SimpleDateFormat) MyLibraryItemDbAdapter.dayFormatHolder.get()).parse(downloadDate);
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

                try {
                    String expirationDate = cursor.getString(expirationDateIndex);
                    if (!TextUtils.isEmpty(expirationDate)) {
                        // The shared timestamp formatter is not thread-safe, so parsing holds its
                        // monitor.
                        synchronized (MyLibraryItemDbAdapter.timestampFormat) {
                            item.expiryDate = MyLibraryItemDbAdapter.timestampFormat.parse(expirationDate);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }

                // Items with prevent_cleanup set escape the first and third removal passes and the
                // edition limit.
                item.isTrial = cursor.getInt(preventCleanupIndex) == 1;
                item.serviceName = cursor.getString(serviceNameIndex);

                try {
                    // A value of "0" gives orientation 0 and radioType 1, and "1" gives radioType
                    // 0. A non-number leaves both unchanged and is logged.
                    item.orientation = Integer.parseInt(cursor.getString(soundDisabledIndex));
                    // The licence's EnableTTS, kept as the sound not disabled.
                    item.radioType = item.orientation == 0 ? 1 : 0;
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
                try {
                    // An unparsable value leaves the field as it was. A value of -1 here or in
                    // sortOrder is treated after the loop as missing and refilled from the
                    // publication.
                    item.languageSupport = Integer.parseInt(cursor.getString(languageSupportIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
                try {
                    item.sortOrder = Integer.parseInt(cursor.getString(backgroundColorIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                }
                try {
                    // When layout_version is not a number, items with smart mode get a pageCount
                    // of 1 and others keep the value they had.
                    item.pageCount = Integer.parseInt(cursor.getString(layoutVersionIndex));
                } catch (NumberFormatException e) {
                    Logger.error(e);
                    if (item.enableSmart) {
                        item.pageCount = 1;
                    }
                }

                // A missing expunge version is stored as "0", so later code never sees it empty.
                item.expungeVersion = cursor.getString(expungeVersionIndex);
                if (TextUtils.isEmpty(item.expungeVersion)) {
                    item.expungeVersion = "0";
                }

                item.isArchived = cursor.getInt(openedIndex) == 1;
                item.isOwned = cursor.getInt(smartflowDisabledIndex) == 1;
                item.isSample = cursor.getInt(bookmarksRestrictedIndex) == 1;
                item.isExternal = cursor.getInt(pagePrintingDisabledIndex) == 1;
                item.isPrivateAccess = cursor.getInt(articlePrintingDisabledIndex) == 1;
                item.isSubscriberOnly = cursor.getInt(commentsDisabledIndex) == 1;
                item.isDownloading = cursor.getInt(articleEmailSharingDisabledIndex) == 1;
                item.isFavorite = cursor.getInt(diggitDisabledIndex) == 1;
                item.isOffline = cursor.getInt(deliciousDisabledIndex) == 1;
                item.isDeleted = cursor.getInt(facebookDisabledIndex) == 1;
                item.isLocked = cursor.getInt(twitterDisabledIndex) == 1;
                item.isPinned = cursor.getInt(livejournalDisabledIndex) == 1;
                item.hasNewContent = cursor.getInt(wordpressDisabledIndex) == 1;
                item.isNotified = cursor.getInt(evernoteDisabledIndex) == 1;
                item.isExpired = cursor.getInt(instapaperDisabledIndex) == 1;
                item.isPremium = cursor.getInt(onenoteDisabledIndex) == 1;
                item.isShared = cursor.getInt(translationDisabledIndex) == 1;
                item.isBookmarked = cursor.getInt(translationDisabledByPublisherIndex) == 1;
                item.isSynced = cursor.getInt(copyArticleDisabledIndex) == 1;
                item.hideReactions = cursor.getInt(voteDisabledIndex) == 1;
                item.viewMode = cursor.getInt(encTypeIndex);
                item.languageCode = cursor.getString(supplementNameIndex);
                item.themeName = cursor.getString(parentCidIndex);
                item.pendingVersion = cursor.getInt(disabledFeaturesIndex);
                item.statusMessage = cursor.getString(additionalRawDataIndex);

                // These columns may be absent (index -1), so they are read only when present.
                if (widthIndex >= 0) {
                    item.layoutMode = cursor.getInt(widthIndex);
                }
                if (heightIndex >= 0) {
                    item.pageOffset = cursor.getInt(heightIndex);
                }

                item.syncedAt = cursor.getLong(messageDateIndex);

                // Falls back to the publication's type when the column is absent or null. A
                // NullPointerException during that lookup sets Newspaper.
                if (typeIndex >= 0 && !cursor.isNull(typeIndex)) {
                    item.catalogType = Publication.ContentType.values()[cursor.getInt(typeIndex)];
                } else {
                    try {
                        Publication publication = ServiceLocator.getInstance().getTService()
                                .getPublication(null, item.getCid());
                        if (publication != null) {
                            item.catalogType = publication.type;
                        }
                    } catch (NullPointerException e) {
                        Logger.error(e);
                        item.catalogType = Publication.ContentType.Newspaper;
                    }
                }

                String baseDir = cursor.getString(baseDirIndex);
                // An empty base_dir gives a null cacheDir rather than a File for an empty path.
                item.cacheDir = TextUtils.isEmpty(baseDir) ? null : new File(baseDir);
                // Progress always restarts at zero after a load.
                item.setProgress(0, false);
                item.schedule = cursor.getString(scheduleIndex);

                // items stored without dimensions take them from the page layout
                if (item.getLayoutMode() <= 0 || item.getPageOffset() <= 0) {
                    PageSize size = Page.getSize(item);
                    if (size != null) {
                        item.layoutMode = size.width;
                        item.pageOffset = size.height;
                        MyLibraryItemDbAdapter.updateSize(item);
                    }
                }

                item.isAvailable = cursor.getInt(sampleContentIndex) == 1;
                item.isUpdating = cursor.getInt(renewErrorIndex) == 1;

                itemsFromDb.add(item);
            }
        } finally {
            cursor.close();
        }

        // Assigned before the backfill loop so that loop's lookups and updates see the loaded
        // list.
        items = itemsFromDb;

        for (MyLibraryItem item : itemsFromDb) {
            // Only items missing language support or sort order (-1) are refilled and saved.
            // Unknown publications are left as they are.
            if (item.languageSupport != -1 && item.sortOrder != -1) {
                continue;
            }

            Publication publication = ServiceLocator.getInstance().getTService().getPublication(null, item.getCid());
            if (publication != null) {
                item.languageSupport = publication.hasLanguageSupport ? 1 : 0;
                item.sortOrder = publication.backgroundColor > 0 ? publication.backgroundColor : 0;

                MyLibraryItemDbAdapter.update(item);
            }
        }
    }

    /**
     * Removes the item from the in-memory list only; unlike the removal passes it does not call
     * item.delete(). The event follows the lock release unless silent.
     */
    public final void removeItem(MyLibraryItem item, boolean silent) {
        lock.writeLock().lock();

        try {
            if (items != null) {
                items.remove(item);
            }
        } finally {
            lock.writeLock().unlock();
        }

        if (!silent) {
            EventBus.instance.post(new LibraryChangedEvent());
        }
    }

    /** The local (downloaded) copy of an issue, by its cid and date; null when the library has none. */
    public final MyLibraryItem getLocalIssueCopy(String cid, Date date) {
        // Same lookup as findItem(cid, date), so it is a prefix match on the cid plus the
        // eight-digit date, ignoring case.
        return findItem(cid, date);
    }

    /** The library's items changed (added, removed or reloaded), on the app's bus. */
    public static final class ItemsChangedEvent {
    }
}
