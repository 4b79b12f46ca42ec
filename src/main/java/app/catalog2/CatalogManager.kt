/*
 * Keeps one service's locally stored catalog in step with the server. Construction runs
 * checkUpdates, which either refreshes only the per-item dates or starts loadCatalog. loadCatalog
 * chains category XML parsing, subscription sync, custom-category merging and item fetching into
 * one Single, and its consumers report back. fetchCatalogItems and saveItemUpdates fetch item
 * dates and write them into the newspapers table. The volatile flags isLoading and fetchingLatest
 * stop a second load or fetch from starting while one runs. Each subscription goes into
 * disposables, so clearCatalog can cancel it before wiping the service's rows.
 */
package app.catalog2

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import app.di.ServiceLocator
import bus.EventBus
import cleanup.ServiceDataCleaner
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.core.net.ApiRequestBuilder
import combiners.LatestIssuesCombiner
import app.catalog5.CatalogErrorConsumer
import app.catalog5.DispatchingConsumer as CatalogResultConsumer
import dao.CategoryLinkDao
import dao.NewspaperDao
import dao.QueryExecutor
import io.reactivex.schedulers.Schedulers
import events.LoginEvent
import functions.CategoryLoader
import handlers.ItemsUpdateConsumer
import handlers.ItemsUpdateErrorConsumer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import mappers.SubscriptionLoader
import app.ui2.NetworkUtils
import io.reactivex.internal.observers.ConsumerSingleObserver
import requests.CatalogRequest
import requests.FunctionAdapter
import requests.LatestReadIssuesParser
import app.subscriptions.SubscriptionManager
import app.threading.MainThread as MainHandler
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap
import timber.log.Timber
import java.util.Date
import java.util.HashMap
import java.util.LinkedList
import java.util.Locale

class CatalogManager(@JvmField val service: Service, forceUpdate: Boolean) {

    /**
     * True from a fetchCatalogItems call until saveItemUpdates or clearCatalog resets it; while
     * set, further fetchCatalogItems calls return an empty list instead of making a second
     * request.
     */
    @Volatile
    @JvmField
    var fetchingLatest = false
    /**
     * Set when loadCatalog starts a network load; it blocks another load and makes loadWhenReady
     * poll every 100 ms until it is false again.
     */
    @Volatile
    @JvmField
    var isLoading = false
    @Volatile
    @JvmField
    var pendingReload = false

    /**
     * Set by clearCatalog; while true, loadWhenReady does nothing and an offline loadCatalog
     * schedules no retry.
     */
    @JvmField
    var isPending: Boolean = false

    /**
     * Cached answer of isCatalogEmpty, where null means the next call queries the database;
     * clearCatalog sets it to true, deleteCatalogData to null and skipped loading to false.
     */
    @JvmField
    var catalogEmpty: Boolean? = null

    @JvmField
    val disposables = CompositeDisposable()

    /**
     * Runs after the properties above are initialised, so disposables already exists when
     * checkUpdates adds observers to it.
     */
    init {
        checkUpdates(forceUpdate)
    }

    /**
     * Deletes this service's rows from the catalog tables inside the caller's transaction; unlike
     * clearCatalog it leaves bundles, bundle links, latest dates and ServiceDataCleaner's data in
     * place.
     */
    fun deleteFromDatabase(database: SQLiteDatabase) {
        database.delete("newspapers_to_countries", "newspaper_service_id=" + service.id, null)
        ServiceLocator.getInstance().catalogDaoProvider.get().deleteServiceData(service.id, database)
        database.delete("newspapers", "service_id=" + service.id, null)
        database.delete("newspaper_group", "service_id=${service.id}", null)
        database.delete("countries", "service_id=${service.id}", null)
        CategoryLinkDao.deleteByServiceId(service.id, database)
        database.delete("categories", "service_id=?", arrayOf(service.id.toString()))
    }

    /**
     * After a failed load: drops the rows this service's catalog has stored so far, in one
     * transaction, and its update date, so the next checkUpdates loads the catalog again.
     */
    fun deleteCatalogData() {
        val database = ServiceLocator.getInstance().databaseManager.getDatabase()
        if (database != null) {
            try {
                database.beginTransaction()
                deleteFromDatabase(database)
                database.setTransactionSuccessful()
                // Reset only when the deletes did not throw, so the next isCatalogEmpty queries
                // the database again.
                catalogEmpty = null
            }
            catch (e: Exception) {
                Timber.e(e)
            }
            finally {
                database.endTransaction()
            }
        }
        // Removed even when there is no database or the deletes failed, so the next checkUpdates
        // finds no catalog date.
        ServiceLocator.getInstance().getUserSettings().prefs.edit().remove("CatalogUpdateDate_" + service.id).apply()
    }

    fun clearCatalog() {
        // Cancels running loads first. A cancelled load never reports back, so its loading flags
        // are cleared here.
        disposables.clear()
        isLoading = false
        fetchingLatest = false
        // Blocks loadWhenReady and the offline retry in loadCatalog until the flag is cleared.
        isPending = true
        pendingReload = false
        val database = ServiceLocator.getInstance().databaseManager.getDatabase()
        if (database != null) {
            try {
                database.beginTransaction()
                database.delete("newspapers", "service_id=" + service.id, null)
                database.delete("newspapers_to_countries", "newspaper_service_id=" + service.id, null)
                database.delete("countries", "service_id=" + service.id, null)
                CategoryLinkDao.deleteByServiceId(service.id, database)
                database.delete("categories", "service_id=?", arrayOf(service.id.toString()))
                database.delete("bundles", "service_id=?", arrayOf(service.id.toString()))
                database.delete("newspapers_to_bundles", "service_id=" + service.id, null)
                database.delete("newspaper_group", "service_id=" + service.id, null)
                ServiceLocator.getInstance().catalogDaoProvider.get().deleteServiceData(service.id, database)
                // A failure here is only logged, so the other deletes in this transaction still
                // commit.
                try {
                    database.delete("newspapers_latest_date", "service_id=?", arrayOf(service.id.toString()))
                }
                catch (e: Exception) {
                    Timber.e(e)
                }
                ServiceDataCleaner.deleteByServiceId(service.id, database)
                database.setTransactionSuccessful()
                ServiceLocator.getInstance().databaseManager.invalidate()
                // Set without a query, because the rows were just deleted.
                catalogEmpty = true
            }
            catch (e: Exception) {
                val forest = Timber.Forest
                forest.tag("Catalog")
                forest.e(e)
            }
            finally {
                database.endTransaction()
            }
        }
        ServiceLocator.getInstance().getUserSettings().prefs.edit().remove("CatalogUpdateDate_" + service.id).apply()
    }

    /**
     * Asks SQLite whether any newspapers row exists for this service and caches the answer. EXISTS
     * yields 1 or 0, so a service with no rows gives 0 and empty becomes true; a null cursor or a
     * missing result row leaves empty false.
     */
    fun isCatalogEmpty(): Boolean {
        if (catalogEmpty == null) {
            val cursor = QueryExecutor.rawQuery(
                StringBuilder("SELECT EXISTS(SELECT 1 FROM newspapers WHERE ")
                    .append(NewspaperDao.buildInClause(arrayOf(service.id), "service_id"))
                    .append(" LIMIT 1)")
                    .toString(),
                null
            )
            var empty = false
            if (cursor != null) {
                try {
                    if (cursor.moveToNext() && cursor.getLong(0) != 1L) {
                        empty = true
                    }
                }
                finally {
                    cursor.close()
                }
            }
            catalogEmpty = empty
        }
        return catalogEmpty!!
    }

    /**
     * Starts loadCatalog once no load is running: while isLoading is set it reposts itself to the
     * main handler every 100 ms, and it stops quietly once isPending is set.
     */
    fun loadWhenReady() {
        if (!isPending) {
            if (isLoading) {
                MainHandler.ensureInitialized()
                MainHandler.handler.postDelayed(this::loadWhenReady, 100L)
            }
            else {
                loadCatalog()
            }
        }
    }

    fun loadCatalog() {
        // When catalog loading is switched off in the app config, the flags are reset and the
        // catalog is reported as not empty, without any request.
        if (ServiceLocator.getInstance().getAppConfig().catalog.skipLoading) {
            Log.v("Catalog", "Skip Catalog loading")
            isLoading = false
            catalogEmpty = false
            fetchingLatest = false
            return
        }

        // Only one load runs at a time; a caller that must load after the current one should use
        // loadWhenReady.
        if (isLoading) {
            return
        }

        if (NetworkUtils.isInternetConnected()) {
            isLoading = true

            val parser = CategoryXmlParser(this)

            val xmlLoader: Single<*>

            if (ServiceLocator.getInstance().getAppConfig().catalog.skipLoading) {
                Log.v("CatalogXmlLoader", "Skip Catalog loading")
                xmlLoader = Single.just(ArrayList<Any?>())
            }
            else {
                // The XML is fetched on the io scheduler and built into a category tree on the
                // computation scheduler, with the builder starting from empty maps and lists.
                xmlLoader = SingleFlatMap(
                    SingleFromCallable(CategoryLoader(1, parser))
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation()),
                    CategoryTreeBuilder(
                        parser,
                        HashMap(20),
                        HashMap(),
                        ArrayList(),
                        HashMap(),
                        HashMap(),
                        LinkedList()
                    )
                )
            }

            // Waits for both the category load and the subscription sync. Either one failing fails
            // the whole load, and only the category result is passed on.
            val zipped = Single.zip(
                xmlLoader,
                SubscriptionManager.syncSubscriptions(),
                BiFunction<Any?, Any?, Any?> { publications, _ -> publications }
            )
            val merged = SingleFlatMap(
                zipped,
                CategoryMerger(this)
            ).observeOn(
                Schedulers.computation()
            )
            // For v2 services the item step runs after the merge. Otherwise items are fetched in
            // parallel and combined by CatalogMergeFunction. fetchCatalogItems is called while the
            // chain is built, so fetchingLatest is already true before subscription, and a running
            // fetch makes the zip get an empty list.
            val result = if (service.usesV2) {
                SingleFlatMap(merged, CatalogItemsFunction(0, this))
            }
            else {
                Single.zip(
                    merged,
                    fetchCatalogItems(),
                    CatalogMergeFunction(this)
                )
            }
            // Keeping the observer in disposables lets clearCatalog cancel this load.
            val observer = ConsumerSingleObserver(
                CatalogResultConsumer(5, this),
                CatalogErrorConsumer(6, this)
            )
            result.subscribe(observer)
            disposables.add(observer)
        }
        else if (!isPending) {
            MainHandler.ensureInitialized()
            MainHandler.handler.postDelayed(Runnable { loadWhenReady() }, 60000L)
        }
    }

    /**
     * Chooses between a full catalog load, a refresh of the item dates only, or nothing. A changed
     * system language forces the update. With the subscription config enabled, an active account
     * whose subscription expires after now (in seconds) gets no update unless forced.
     */
    fun checkUpdates(forceUpdate: Boolean) {
        var force = forceUpdate
        val prefs = ServiceLocator.getInstance().getUserSettings().prefs
        val catalogKey = "CatalogUpdateDate_" + service.id
        val itemsKey = "ItemsUpdateDate_" + service.id
        val itemsLanguage = "ITEMS_UPDATE_DATE_LANGUAGE_" + service.id
        val systemLanguage = getSystemLanguage()
        if (systemLanguage != prefs.getString(itemsLanguage, "")) {
            force = true
        }

        // Both dates and the stored language are dropped, then the current language is written in
        // a later edit, so it survives the removal.
        if (force) {
            prefs.edit()
                .remove(catalogKey)
                .remove(itemsKey)
                .remove(itemsLanguage)
                .apply()
            ServiceLocator.getInstance().getUserSettings().prefs.edit().putString(itemsLanguage, systemLanguage).apply()
        }

        // Example: with an interval of 3 600 000 ms and a date written ten minutes ago, the age of
        // 600 000 is below it and the catalog counts as fresh; a missing date reads 0, giving an
        // age near the current epoch milliseconds, which triggers loadCatalog for any smaller
        // timeout.
        val updatesTime = prefs.getLong(catalogKey, 0L)
        var updatesTimeout = ServiceLocator.getInstance().getAppConfig().catalogUpdates.interval

        if (service.usesV2) {
            // v2 catalogs count as fresh for only two minutes, whatever the configured interval.
            updatesTimeout = 120000L
        }

        val skipForActiveSubscription = ServiceLocator.getInstance().getAppConfig().subscriptionConfig.enabled

        val accountState = ServiceLocator.getInstance().getAccountState()
        if (force || !skipForActiveSubscription || !accountState.active || accountState.subscription.expiresAt <= System.currentTimeMillis() / 1000L) {
            // Because of abs, a stored date ahead of the clock also counts as recent while it
            // stays within the timeout.
            if (
                Math.abs(System.currentTimeMillis() - updatesTime) < updatesTimeout
                && (service.usesV2 || !isCatalogEmpty())
            )
            {
                val itemsTime = prefs.getLong(itemsKey, 0L)
                // Item dates are refreshed when ItemsUpdateDate is an hour (3 600 000 ms) old or
                // more; saveItemUpdates stamps that date.
                if (Math.abs(System.currentTimeMillis() - itemsTime) >= 3600000L) {
                    val disposables = this.disposables
                    val items = fetchCatalogItems().observeOn(Schedulers.computation())
                    val observer = ConsumerSingleObserver(
                        ItemsUpdateConsumer(1, this@CatalogManager),
                        ItemsUpdateErrorConsumer(1, this@CatalogManager)
                    )
                    items.subscribe(observer)
                    disposables.add(observer)
                }
            }
            else {
                loadCatalog()
            }
        }
    }

    /**
     * Returns this service's item dates and marks a fetch as running. While that mark is set, it
     * returns an empty list at once. v2 services use CatalogItemsFetch mapped by
     * CatalogItemsMapper on the computation scheduler, and others go through fetchLatestIssues
     * with an empty starting list.
     */
    fun fetchCatalogItems(): Single<List<Publication>> {
        if (fetchingLatest) {
            return Single.just<List<Publication>>(ArrayList())
        }

        fetchingLatest = true
        if (service.usesV2) {
            val scheduler = Schedulers.computation()
            return SingleFlatMap(
                SingleFromCallable(CatalogItemsFetch(this@CatalogManager))
                    .subscribeOn(scheduler)
                    .observeOn(scheduler),
                CatalogItemsMapper(0, this@CatalogManager)
            )
        }
        else {
            return fetchLatestIssues(ArrayList())
        }
    }

    /**
     * Runs the catalog request on the io scheduler in parallel with the latest-read-issues API
     * call. It parses that call's result, passes it through SubscriptionLoader and joins both with
     * LatestIssuesCombiner; a failure of either request fails the returned Single.
     */
    fun fetchLatestIssues(catalogResult: List<Publication>): Single<List<Publication>> {
        val scheduler = Schedulers.computation()
        val catalogIssues = SingleFlatMap(
            SingleFromCallable(CatalogRequest(service, catalogResult))
                .subscribeOn(Schedulers.io())
                .observeOn(scheduler),
            CatalogListMapper(0)
        )
        val latestReadIssues = SingleMap(
            ApiRequestBuilder(service, "user/getlatestreadissues")
                .execute()
                .observeOn(scheduler),
            FunctionAdapter(0, LatestReadIssuesParser.INSTANCE)
        )
        return Single.zip(
            catalogIssues,
            SingleMap(latestReadIssues, SubscriptionLoader(3, this@CatalogManager)),
            LatestIssuesCombiner()
        )
    }

    /**
     * Writes item dates and versions into the newspapers rows that match each cid and this
     * service, then posts a LoginEvent with the list. fetchingLatest is cleared first, even for an
     * empty list, which writes and posts nothing.
     */
    fun saveItemUpdates(list: List<Publication>) {
        fetchingLatest = false
        if (list.isNotEmpty()) {
            // Stamped before the database work, so checkUpdates skips item refreshes for an hour
            // even if the writes fail.
            ServiceLocator.getInstance().getUserSettings().prefs.edit().putLong("ItemsUpdateDate_" + service.id, Date().time).apply()

            val database = ServiceLocator.getInstance().databaseManager.getDatabase()
            if (database != null) {
                try {
                    database.beginTransaction()
                    val values = ContentValues()
                    var count = 0
                    // One ContentValues is reused; all eight columns are set for each written row,
                    // so nothing carries over from the previous item.
                    for (item in list) {
                        val latestDate = item.latestDate
                        val activationDate = item.activationDate
                        // Items lacking either date are skipped and don't count toward the batch.
                        if (latestDate != null && activationDate != null) {
                            values.put("date_latest", latestDate.time)
                            values.put("date_activated", activationDate.time)
                            values.put("expunge_version", item.expungeVersion)
                            values.put("layout_version", item.layoutVersion)
                            values.put("radio_disabled", item.radioDisabled)
                            values.put("issue_version", item.issueVersion)
                            values.put("preview_width", item.previewWidth)
                            values.put("preview_height", item.previewHeight)
                            database.update(
                                "newspapers",
                                values,
                                "cid=? AND service_id=?",
                                arrayOf(item.cid, service.id.toString())
                            )
                            // Commits every 500 updated rows and pauses briefly before the next batch
                            if (++count >= 500) {
                                // Example: 1 200 qualifying items commit at 500 and 1 000, and the
                                // last 200 go in the final commit below. If a write throws,
                                // earlier batches stay committed and only the open batch is rolled
                                // back.
                                database.setTransactionSuccessful()
                                database.endTransaction()
                                Thread.sleep(100L)
                                database.beginTransaction()
                                count = 0
                            }
                        }
                    }
                    database.setTransactionSuccessful()
                }
                catch (e: Exception) {
                    Timber.e(e)
                }
                finally {
                    database.endTransaction()
                }
            }

            // Posted once the database work ends, whether it succeeded or not.
            EventBus.instance.post(LoginEvent(this, list))
        }
    }

    companion object {
        /**
         * Returns the default locale's three-letter ISO language code. When that throws (logged)
         * or is empty, it falls back to the two-letter code, then to the whole locale string.
         * checkUpdates stores the result to notice language changes.
         */
        @JvmStatic
        fun getSystemLanguage(): String {
            var language: String
            try {
                language = Locale.getDefault().isO3Language
            }
            catch (t: Throwable) {
                Timber.e(t)
                language = ""
            }

            if (TextUtils.isEmpty(language)) {
                language = Locale.getDefault().language
            }

            if (TextUtils.isEmpty(language)) {
                language = Locale.getDefault().toString()
            }

            return language
        }
    }
}
