/*
 * Caches issue lists per service and id key and loads them from the local catalog store in pages,
 * publishing each state change through one BehaviorSubject per key. load, getOrLoadIssues,
 * loadFirstPage and loadAllIfIncomplete all funnel into fetchIssues, which marks the subject
 * loading, queries newspapers and their issue dates off the main thread, turns each date into a
 * dated copy of a newspaper, and then replaces or extends the cached list on the main thread.
 * Section lists are cached separately in a plain map. Subscription and login events prune entries
 * of services no longer listed, and clear drops all caches and cancels pending work.
 */
package app.publications.search

import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication as Newspaper
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.CidFilter
import com.evsanor.android.publications.model.Section
import com.evsanor.android.publications.model.toNewspaperFilterSortType
import app.di.ServiceLocator
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import app.ui2.MutableRef
import app.ui2.Resource
import app.ui2.asLoading
import app.ui2.dataOrNull
import app.ui2.isLoading
import app.ui2.isSuccess
import app.viewmodel.PredicateActionLambda
import app.viewmodel.ToResultMapper
import bus.EventBus
import java.util.Date
import org.joda.time.DateTime

/**
 * pageSize is the number of items that counts as a full page; a positive value also lifts the cap
 * of maxIssues on how many dates one fetch may use.
 */
class LatestIssuesRepository(
    val pageSize: Int = 31
) {
    /**
     * Cap on dates used per fetch, applied only when pageSize is zero or negative.
     */
    private val maxIssues = 1000

    /**
     * Holds the two event listeners from init and every in-flight fetch, so clear cancels both.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val showAllIssues = pageSize > 0

    /**
     * The local store is looked up only when the first catalog query runs.
     */
    internal val issuesFetcher = lazy { ServiceLocator.getInstance().localStore }
    /**
     * Keys pair a service with an id string that may list several ids separated by commas. The
     * date stored here is where the next appending fetch resumes.
     */
    private val lastIssueDates = hashMapOf<Pair<Service, String>, Date>()
    private val issueSubjects = hashMapOf<Pair<Service, String>, io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>>>()
    /**
     * Set while a load for the key is running; fetchIssues reads it on success and then starts one
     * more first-page load.
     */
    private val refreshRequested = hashMapOf<Pair<Service, String>, Boolean>()

    /**
     * Section results live in a plain map rather than in subjects, so changes are reported only
     * through the completion lambda.
     */
    internal val sectionIssues = hashMapOf<Pair<Service, Section>, Resource<List<Newspaper>>>()
    internal val sectionRefreshRequested = hashMapOf<Pair<Service, Section>, Boolean>()

    /**
     * Both listeners deliver on the main thread, where the caches are otherwise read and written.
     */
    init {
        disposables.add(EventBus.instance
            .listen(SubscriptionChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                pruneUnselectedServices()
            })

        disposables.add(EventBus.instance
            .listen(LoginRequestEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                pruneUnselectedServices()
            })
    }

    // Drops cached issues of services that are no longer in the service list
    private fun pruneUnselectedServices() {
        val selected = ServiceLocator.getInstance().getServiceManager().getServices()
        val subIt = issueSubjects.iterator()
        while (subIt.hasNext()) {
            val entry = subIt.next()
            if (!selected.contains(entry.key.first)) {
                subIt.remove()
                // Also clear any outstanding refresh request
                refreshRequested.remove(entry.key)
            }
        }
        val secIt = sectionIssues.iterator()
        while (secIt.hasNext()) {
            val entry = secIt.next()
            if (!selected.contains(entry.key.first)) {
                secIt.remove()
                // Also clear any outstanding refresh request
                sectionRefreshRequested.remove(entry.key)
            }
        }

    }

    /**
     * Clearing the composite disposes the event listeners from init as well, so pruning on
     * subscription or login events stops until a new repository is made.
     */
    fun clear() {
        refreshRequested.clear()
        issueSubjects.clear()
        lastIssueDates.clear()
        sectionRefreshRequested.clear()
        sectionIssues.clear()
        disposables.clear()
    }

    /**
     * Returns false while loading or when a successful list does not hold exactly pageSize items.
     * Otherwise, as with a full page or a non-success state, it starts an appending fetch. Example
     * with pageSize 31: 31 cached items load more and return true; 20 or 45 cached items return
     * false.
     */
    fun loadAllIfIncomplete(key: Pair<Service, String>): Boolean {
        val currentItem = getOrCreateSubject(key).getValue()
        if (currentItem.isLoading()) return false
        if (currentItem.isSuccess()) {
            val loadedData = currentItem.dataOrNull()
            if ((loadedData?.size ?: 0) != pageSize) {
                return false
            }
        }
        timber.log.Timber.tag("LatestIssuesRepository")
        timber.log.Timber.d("Loading all issues")
        // false means append: the fetch resumes from the stored date and merges into the cached
        // list.
        fetchIssues(key, IgnoreResultCallback, false)
        return true
    }

    /**
     * Reloads the first page unless a load is already running.
     * A non-null loadCallback observes the cached issues from then on.
     */
    fun loadFirstPage(
        key: Pair<Service, String>,
        loadCallback: ((Resource<List<Newspaper>>) -> Unit)?
    ) {
        val subject = getOrCreateSubject(key)
        val currentItem = subject.getValue()
        // A reload is skipped while one is running; the observer below is still attached.
        if (currentItem != null && currentItem !is Resource.Loading) {
            timber.log.Timber.tag("LatestIssuesRepository")
            timber.log.Timber.d("Loading first page of issues")
            // The no-op callback means results reach callers only through the subject.
            fetchIssues(key, IgnoreFirstPageCallback, true)
        }

        // Be notified of changes
        if (loadCallback != null) {
            val disposableRef = MutableRef<io.reactivex.disposables.Disposable>()
            val observable = subject.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // The callback is wrapped with ToResultMapper as predicate and given the composite and
            // the ref that will hold this observer.
            val action = PredicateActionLambda(
                ToResultMapper as (Resource<List<Newspaper>>) -> Boolean,
                loadCallback,
                disposables, disposableRef
            )
            val observer = io.reactivex.internal.observers.LambdaObserver<Resource<List<Newspaper>>>({ action.invoke(it) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
            observable.subscribe(observer)
            // The ref is filled only after subscribe returns, so it is empty during the subscribe
            // call itself.
            disposableRef.value = observer
            // Keep the subscription unless it already ended while subscribing
            if (!observer.isDisposed()) {
                disposables.add(disposableRef.value)
            }
        }
    }

    /**
     * Internal method of loading latest issues.
     * loadCallback will be notified when the request completes, not when finding a new version.
     */
    private fun fetchIssues(
        key: Pair<Service, String>,
        loadCallback: (Resource<List<Newspaper>>) -> Unit,
        incrementPage: Boolean
    ) {
        val subject = getOrCreateSubject(key)
        val currentItem = subject.getValue()

        val service = key.first

        // Observers see the loading state, built from the value cached before this fetch, before
        // any query starts.
        subject.onNext((currentItem.asLoading()))

        // A comma-separated key becomes several node ids; otherwise it is one id.
        val nodes = if (key.second.contains(',')) {
            key.second.split(',')
        } else {
            listOf<String>(key.second)
        }

        // A single id goes into artByFilter with no node ids; several ids go into nodeIds and
        // leave artByFilter null.
        val filter = NewspaperFilter(
            NewspaperFilter.Mode.All, "",
            NewspaperFilter.SortMode.Date,
            artByFilter = if (nodes.size > 1) null else nodes.first(),
            excludeHpaUnviewableContent = true,
            nodeIds = nodes.takeIf { nodes.size > 1 } ?: emptyList(),
            serviceFilter = listOf(service) )
        // Identity marker emitted instead of catalog data when the service check returns true
        val refreshCatalogSources = mutableListOf<Newspaper>()
        // When the service callable returns true, the marker list is passed on instead of a
        // catalog query.
        val catalogIssues = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable(ServiceFetchCallable(service))) { it: Boolean ->
            if (it) {
                // Later steps test this exact list by identity, so an empty catalog result is
                // never taken for the marker.
                io.reactivex.Single.just<List<Newspaper>>(refreshCatalogSources)
            } else {
                issuesFetcher.value.getNewspapers(filter)
            }
        }
        // Maps the newspapers to a pair of issue dates and newspapers; the marker and an empty
        // list both yield null dates.
        val issues = io.reactivex.internal.operators.single.SingleFlatMap(catalogIssues) { newspapers: List<Newspaper> ->
            if (newspapers === refreshCatalogSources) {
                io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, refreshCatalogSources))
            } else if (newspapers.isEmpty()) {
                io.reactivex.Single.just(Pair<List<IssueDateInfo>?, List<Newspaper>>(null, emptyList()))
            } else {
                if (currentItem == null) null
                else {
                    var latestIssueDate: Date? = null
                    // Only appending fetches resume from the stored date; a first-page fetch
                    // starts with null.
                    if (!incrementPage) {
                        lastIssueDates[key]?.let {
                            latestIssueDate = it
                        }
                    }

                    val linkedIssueIds: List<String> =
                        if (key.second.contains(',')) key.second.split(',') else listOf(key.second)
                    val issueDates = if (linkedIssueIds.size > 1) {
                        // Number of loaded issues sharing the date of the last loaded one
                        var previouslyCount = 0
                        val loadedItems = currentItem.dataOrNull()
                        if (loadedItems != null && loadedItems.isNotEmpty()) {
                            val lastDate = loadedItems.last().issueDate
                            for (item in loadedItems.asReversed()) {
                                if (item.issueDate == lastDate) {
                                    previouslyCount++
                                }
                            }
                        }
                        io.reactivex.internal.operators.single.SingleFromCallable(IssueDatesCallable(linkedIssueIds, latestIssueDate, incrementPage, this@LatestIssuesRepository, previouslyCount, key))
                    } else {
                        io.reactivex.internal.operators.single.SingleFromCallable(IssueDatesCallable2(linkedIssueIds, key, incrementPage, this@LatestIssuesRepository, latestIssueDate))
                    }
                    // Issue dates are computed on the io scheduler, while the outer chain runs on
                    // computation.
                    io.reactivex.internal.operators.single.SingleMap(issueDates.subscribeOn(io.reactivex.schedulers.Schedulers.io())) { dates: List<IssueDateInfo> ->
                        Pair<List<IssueDateInfo>?, List<Newspaper>>(dates, newspapers)
                    }
                }
            }
        }

        val single = issues.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<List<IssueDateInfo>?, List<Newspaper>>>(
            { (newestDates, newspapers) ->
                val doRefresh = refreshRequested[key] ?: false
                if (newestDates != null && newspapers !== refreshCatalogSources) {
                    // With pageSize > 0 every date is used; otherwise at most 1000. Example: 1500
                    // dates with pageSize 0 give 1000.
                    val maxIssues = if (showAllIssues) newestDates.size else minOf(this.maxIssues, newestDates.size)
                    // Despite its name this is the first newspaper; for a single id it is copied
                    // once per date.
                    val newestDate = newspapers.firstOrNull()
                    val result: Resource.Success<List<Newspaper>> = if (maxIssues > 0 && newestDate != null) {
                        val linkedIssues = key.second.contains(',')
                        var lastDate = newestDates.lastOrNull()?.issueDate
                        if (lastDate != null) {
                            if (!linkedIssues) {
                                // For a single id the resume date is moved one day back, so the
                                // last issue dated D stores D minus one day.
                                lastDate = DateTime(lastDate).plusDays(-1).toDate()
                            }
                            lastIssueDates[key] = lastDate
                        }
                        val datedPublications = arrayListOf<Newspaper>()
                        for (ii in 0 until maxIssues) {
                            val i = newestDates[ii]

                            // With linked ids each date is matched to the newspaper with the same
                            // cid; a date without a match adds nothing.
                            val newspaper = if (linkedIssues) {
                                newspapers.firstOrNull { o -> o.cid == i.cid }
                            } else { newestDate }

                            newspaper?.let { newspapersItem ->
                                newspapersItem.attachedNewspaper?.let { firstPaper ->
                                    if (ii == 0) {
                                        // The attached newspaper is added once, ahead of the first
                                        // dated copy, and detached from the source so later
                                        // fetches do not add it again. A full page can thus hold
                                        // one more item than there are dates.
                                        datedPublications.add(firstPaper.clone() as Newspaper)
                                        newspapersItem.attachedNewspaper = null
                                    }
                                }
                                (newspapersItem.clone() as Newspaper).apply {
                                    issueDate = i.issueDate
                                    issueVersion = i.issueVersion
                                    issueRevision = i.issueRevision
                                }
                            }?.let {
                                datedPublications.add(it)
                            }
                        }

                        Resource.Success(datedPublications, false)
                    } else {
                        Resource.Success(emptyList(), false)
                    }
                    // A first-page fetch replaces the list and leaves hasMore false.
                    if (incrementPage) {
                        subject.onNext(result)
                    } else {
                        val existing = subject.getValue()
                        val merged = arrayListOf<Newspaper>()
                        merged.addAll(existing.dataOrNull() ?: emptyList())
                        // An appending fetch adds the new page after the cached items.
                        merged.addAll(result.data)

                        // More pages are expected only after a full, non-empty page
                        var hasMore = true
                        if (!incrementPage) {
                            // Example with pageSize 31: a page of 31 items keeps hasMore true; 12
                            // items set it false.
                            if (result.data.size == pageSize) {
                                if (result.data.isEmpty()) {
                                    hasMore = false
                                }
                            } else {
                                hasMore = false
                            }
                        }
                        subject.onNext(Resource.Success<List<Newspaper>>(merged, hasMore))
                    }
                    // The callback gets only this page, not the merged list.
                    loadCallback.invoke(result)
                } else if (incrementPage) {
                    // With no dates, an empty query or the marker, a first-page fetch ends empty
                    // and tells the callback.
                    subject.onNext(Resource.Empty(false))
                    loadCallback.invoke(Resource.Empty(false))
                } else {
                    // An appending fetch with nothing new restores the value cached before
                    // loading, without invoking the callback.
                    currentItem?.let {
                        subject.onNext(it)
                    }
                }

                if (doRefresh) {
                    refreshRequested.remove(key)
                    // The follow-up reuses the same callback and replaces the list from the first
                    // page.
                    fetchIssues(key, loadCallback, true)
                }
            },
            { _: Throwable ->
                val resource = currentItem?.toError("", true)
                resource?.let {
                    if (currentItem == null || currentItem.dataOrNull() == null) {
                        subject.onNext(it)
                    } else {
                        subject.onNext(currentItem)
                    }
                    loadCallback.invoke(it)
                }
            })
        // Added before subscribing so clear can cancel it; doFinally removes it once the single
        // ends or is disposed.
        disposables.add(observer)
        single.doFinally { disposables.delete(observer) }.subscribe(observer)
    }

    /**
     * While loading, only a refresh flag is set and the cached value is returned. Empty or missing
     * values start a first-page fetch and return the value after it began, normally the loading
     * state. Any other value is returned unchanged without a fetch.
     */
    fun getOrLoadIssues(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        val subject = getOrCreateSubject(key)
        val currentItem = subject.getValue()

        when (currentItem) {
            is Resource.Loading -> {
                // While loading is in progress, make a note that a refresh was
                // requested, but don't actually issue the request.
                refreshRequested[key] = true
            }
            is Resource.Empty, null -> {
                fetchIssues(key, loadCallback, true)
                return subject.getValue()
            }
            else -> {
                // no-op
            }
        }
        return currentItem
    }

    /**
     * Works like getOrLoadIssues, but on the section map with its own query and without paging.
     */
    fun getOrLoadSectionIssues(key: Pair<Service, Section>, loadCompletion: (Resource<List<Newspaper>>) -> Unit): Resource<List<Newspaper>>? {
        val subject = sectionIssues
        when (subject[key]) {
            is Resource.Loading -> {
                sectionRefreshRequested[key] = true
            }
            is Resource.Empty, null -> {
                // The current entry is kept so the loading and error states can be built from it.
                val currentValue = subject.get(key) ?: Resource.Empty(false)
                val service = key.first
                subject[key] = currentValue.toLoading()

                val section = key.second
                // The query is sorted by the section's sort; the cid filter is on unless the
                // section's filter is CidFilter.All.
                val filter = NewspaperFilter(
                    NewspaperFilter.Mode.All, "",
                    toNewspaperFilterSortType(section.sort),
                    applyCidFilter = section.cidFilter !is CidFilter.All,
                    serviceFilter = listOf(key.first))
                val refreshCatalogSources = mutableListOf<Newspaper>()

                val issues = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable(ServiceRefreshCallable(service))) { it: Boolean ->
                    if (it) {
                        io.reactivex.Single.just<List<Newspaper>>(refreshCatalogSources)
                    } else {
                        issuesFetcher.value.getNewspapers(filter)
                    }
                }.subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<Newspaper>>(
                    { loaded ->
                        if (loaded === refreshCatalogSources) {
                            // The marker is reported as an error built from the value cached
                            // before loading.
                            subject[key] = (currentValue.toError("", false)).also { error ->
                                loadCompletion.invoke(error)
                            }
                        } else {
                            val resource = Resource.Success<List<Newspaper>>(loaded, false)
                            subject[key] = resource
                            loadCompletion.invoke(resource)
                        }
                    },
                    { _: Throwable ->
                        subject[key] = (currentValue.toError("", false)).also { error ->
                            loadCompletion.invoke(error)
                        }
                    })
                issues.subscribe(observer)
                // Unlike in fetchIssues, the observer is added only after subscribing and is never
                // removed from the composite.
                disposables.add(observer)
                return subject[key]
            }
            else -> {
                // no-op
            }
        }
        return subject[key]
    }

    /** The issues of [key] as the subject the publication screen observes (Empty until loaded). */
    fun getIssues(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> =
        getOrCreateSubject(key)

    /** Starts the first-page load of [key] unless one runs or is cached; [loadCallback] gets its result. */
    fun load(key: Pair<Service, String>, loadCallback: (Resource<List<Newspaper>>) -> Unit) {
        getOrLoadIssues(key, loadCallback)
    }

    /**
     * New subjects start with Resource.Empty, so a key's subject always holds a value and a
     * missing key reads as not yet loaded.
     */
    private fun getOrCreateSubject(key: Pair<Service, String>): io.reactivex.subjects.BehaviorSubject<Resource<List<Newspaper>>> {
        return issueSubjects.let { pairBehaviorSubjectMap ->
            pairBehaviorSubjectMap[key] ?: io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Newspaper>>>(Resource.Empty()).also { new ->
                pairBehaviorSubjectMap[key] = new
            }
        }
    }

    /**
     * Used by loadAllIfIncomplete, whose appended results reach callers only through the subject.
     */
    private object IgnoreResultCallback : (Resource<List<Newspaper>>) -> Unit {
        override fun invoke(resource: Resource<List<Newspaper>>) {
        }
    }

    /**
     * Used by loadFirstPage; observers get the reload through the subject, not through this
     * callback.
     */
    private object IgnoreFirstPageCallback : (Resource<List<Newspaper>>) -> Unit {
        override fun invoke(resource: Resource<List<Newspaper>>) {
        }
    }
}
