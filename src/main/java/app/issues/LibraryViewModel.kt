/*
 * Holds the library screen's items, selection, edit mode and loading state, and publishes them
 * through BehaviorSubjects so late subscribers get the latest value. Event bus listeners set up in
 * the constructor track loading, selection changes and catalog changes, and each catalog change
 * starts a reload. Every load goes through observeItems, which reads the catalog on an io thread
 * and computes thumbnail sizes before the items reach itemsSubject on the main thread. Every
 * subscription is added to disposables, so it ends when the view model is cleared.
 */
package app.issues

import app.catalog.ConfigKeys
import bus.EventBus
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import app.library.events.MyLibraryItemSelectedEvent
import app.library.events.MyLibraryLoadingEvent
import books.BookStore
import com.evsanor.android.core.ServiceManager
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

class LibraryViewModel(
    val catalog: MyLibraryCatalog,
    val serviceManager: ServiceManager,
    val deleteItemsUseCase: BookStore,
) : DisposableViewModel() {

    /**
     * Viewport size in pixels, set by loadItems and read by ComputeItemSizesLambda to cap the
     * thumbnail height.
     */
    var viewportWidth = 0
    var viewportHeight = 0
    /**
     * Set true by a loading event and false again once updatePreventCleanup or ShowItemsLambda
     * publishes items.
     */
    var loading: Boolean = false

    /** The screen is in edit mode (issues are selected for the toolbar's actions); [editModeSubject] tells it. */
    var editMode: Boolean = false
    val editModeSubject = BehaviorSubject.createDefault(false)

    val loadingState = BehaviorSubject.create<Boolean>()
    val selectedItems = BehaviorSubject.create<Set<MyLibraryItem>>()
    val itemsSubject = BehaviorSubject.create<List<MyLibraryItem>>()
    val countSubject = BehaviorSubject.create<Int>()

    val items = mutableListOf<MyLibraryItem>()
    /**
     * The selection, changed by selection events and onItemsDeleted, read by CleanupFlagUpdater
     * and cleared by ItemLoader on each library load.
     */
    val selectedSet = mutableSetOf<MyLibraryItem>()

    init {
        disposables.add(EventBus.listen(MyLibraryLoadingEvent::class.java).subscribe {
            loading = true
            loadingState.onNext(true)
        })
        disposables.add(EventBus.listen(MyLibraryItemSelectedEvent::class.java).subscribe {
            val item = it.item
            if (it.isSelected) {
                selectedSet += item
            } else {
                selectedSet -= item
            }
            // The mutable set itself is emitted, not a copy, so later changes show in the value
            // subscribers already hold.
            selectedItems.onNext(selectedSet)
        })
        disposables.add(EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java).subscribe {
            // Each catalog change adds a new reload subscription, and its items go to itemsSubject
            // on the main thread.
            disposables.add(observeItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(itemsSubject::onNext))
        })
    }

    fun loadItems(
        paddedWidth: Int,
        viewportWidth: Int,
        viewportHeight: Int,
    ): BehaviorSubject<List<MyLibraryItem>> {
        this.viewportWidth = viewportWidth
        this.viewportHeight = viewportHeight
        this.width = paddedWidth
        // The starting height is the width times 1.29, so 300 gives 387. ComputeItemSizesLambda
        // may replace it using the first item's page ratio.
        this.height = (paddedWidth * 1.29f).toInt()

        val extractItems = ExtractItemsLambda(this)
        // Both sources must succeed for zip to emit its single pair. ExtractItemsLambda then
        // stores the URL, and the items reach itemsSubject on the main thread.
        val itemsDisposable = Single.zip(
            ConfigKeys.getBaseUrl(serviceManager.getCurrentService()),
            observeItems(),
            BiFunction(ItemsWithBaseUrl.INSTANCE)
        )
            .map { extractItems(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer(ForwardItemsLambda(this)))
        disposables.add(itemsDisposable)
        // The subject is returned at once; it emits when loading finishes, or replays the last
        // list if one was already published.
        return itemsSubject
    }

    fun updatePreventCleanup(preventCleanup: Boolean) {
        // The flag update runs first, and only when it completes are the items reloaded, so the
        // published list shows the new flags.
        val disposable = Completable.fromAction(CleanupFlagUpdater(this, preventCleanup))
            .andThen(observeItems())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { items ->
                loading = false
                loadingState.onNext(false)
                itemsSubject.onNext(items)
            }
        disposables.add(disposable)
    }

    @Suppress("UNCHECKED_CAST")
    fun observeItems(): Single<List<MyLibraryItem>> {
        val computeSizes = ComputeItemSizesLambda(this)
        // Kind 0 selects ItemLoader's library path. The cast is unchecked because the Callable
        // returns Any.
        return Single.fromCallable(ItemLoader(0, this))
            .map { computeSizes(it as List<MyLibraryItem>) }
            .subscribeOn(Schedulers.io())
    }

    /** The library screen's state the selection actions reset (LiveData the screen observes). */
    val viewState = ViewState()

    class ViewState {
        /** The selected issues an action works on; emptied once the action is done. */
        val issueItems = androidx.lifecycle.MutableLiveData<List<MyLibraryItem>>()
    }

    /**
     * Items the delete action removed leave the list and the selection; the new list, its count
     * and the selection are published.
     */
    fun onItemsDeleted(deleted: List<MyLibraryItem>) {
        items.removeAll(deleted)
        selectedSet.removeAll(deleted.toSet())
        // The same mutable list is emitted, so subscribers hold the list that later loads change.
        itemsSubject.onNext(items)
        countSubject.onNext(items.size)
        selectedItems.onNext(selectedSet)
    }
}
