/*
 * Holds the state of a library screen, taking EventBus events and republishing results through
 * BehaviorSubjects. Selection events update selectedItems and push that set to
 * selectedItemsSubject. Login, subscription and catalog events push into refreshSubject. The item
 * pipeline starts only after the sponsored-books update and the base URL lookup have both
 * completed; it then runs a fresh RefreshMapper load on each refresh signal and emits the lists
 * into itemsSubject. Every subscription goes into the inherited disposables and is dropped when
 * the ViewModel is cleared.
 */
package app.publications4

import androidx.lifecycle.MutableLiveData
import app.catalog.ConfigKeys
import app.di.ServiceLocator
import app.mylibrary.OpenBookHelper
import books.BookStore
import books.BooksInteractor
import books.BooksRequestMapper
import books.LogErrorAction as ErrorFallback
import books.MyLibrarySync
import bus.EventBus
import app.dradavo.MyLibraryItem as ListItem
import app.ui2.Resource
import app.events.LoginRequestEvent
import app.events.SubscriptionChangedEvent
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import app.library.events.MyLibraryItemSelectedEvent as ItemSelectionEvent
import app.library.events.MyLibraryLoadingEvent as RefreshRequestEvent
import repository.BooksRepository
import io.reactivex.internal.operators.single.SingleDoOnSuccess
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleFlatMapPublisher
import io.reactivex.internal.operators.single.SingleResumeNext

class MyLibraryViewModel(
    openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: BookStore,
    updateSponsoredBooksUseCase: BooksInteractor,
    val updateMyLibraryBookItemsCatalog: MyLibrarySync,
    val myLibraryCatalog: MyLibraryCatalog,
) : BaseViewModel() {
    /**
     * Emits true each time a RefreshRequestEvent arrives on the bus.
     */
    val refreshSignal = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
    val selectedItemsSubject = io.reactivex.subjects.BehaviorSubject.create<Set<MyLibraryItem>>()
    val itemsSubject = io.reactivex.subjects.BehaviorSubject.create<Resource<List<ListItem>>>()
    val itemList = mutableListOf<ListItem>()
    /**
     * selectedItemsSubject is handed this same set instance, not a copy, so holders of an earlier
     * emission also see later changes; LibraryItemsCallable clears it too.
     */
    val selectedItems = mutableSetOf<MyLibraryItem>()
    /**
     * Created with a Unit default, so the pipeline's subscription to it starts an initial load at
     * once; each later Unit starts another load.
     */
    private val refreshSubject = io.reactivex.subjects.BehaviorSubject.createDefault(Unit)

    init {
        io.reactivex.subjects.BehaviorSubject.create<Any>()
        MutableLiveData<Any>()

        val refreshRequests = EventBus.listen(RefreshRequestEvent::class.java).subscribe(Consumer<RefreshRequestEvent> {
            refreshSignal.onNext(true)
        })
        disposables.add(refreshRequests)

        val selectionChanges = EventBus.listen(ItemSelectionEvent::class.java).subscribe(Consumer<ItemSelectionEvent> {
            if (it.isSelected) {
                selectedItems.add(it.item)
            } else {
                selectedItems.remove(it.item)
            }
            selectedItemsSubject.onNext(selectedItems)
        })
        disposables.add(selectionChanges)

        // The bus streams below subscribe on the io scheduler and deliver on the Android main
        // thread, so the subject updates they make happen on the main thread.
        val ioScheduler = io.reactivex.schedulers.Schedulers.io()
        val loginRequests = EventBus.listen(LoginRequestEvent::class.java)
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                ActionConsumer(0) {
                    itemsSubject.onNext(Resource.Loading())
                    // Loading is shown first, then the refresh starts a new item load through the
                    // pipeline below.
                    refreshSubject.onNext(Unit)
                }
            )
        disposables.add(loginRequests)

        val subscriptionChanges = EventBus.listen(SubscriptionChangedEvent::class.java)
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<SubscriptionChangedEvent> {
                itemsSubject.onNext(Resource.Loading())
                refreshSubject.onNext(Unit)
            })
        disposables.add(subscriptionChanges)

        val catalogErrors = EventBus.listen(MyLibraryCatalog.CatalogErrorEvent::class.java)
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<MyLibraryCatalog.CatalogErrorEvent> {
                // Catalog errors and library changes trigger a reload without emitting Loading
                // first.
                refreshSubject.onNext(Unit)
            })
        disposables.add(catalogErrors)

        val libraryChanges = EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .subscribeOn(ioScheduler)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(Consumer<MyLibraryCatalog.LibraryChangedEvent> {
                refreshSubject.onNext(Unit)
            })
        disposables.add(libraryChanges)

        // The items are read once at construction, and the sponsored-books update works on this
        // list.
        val knownBooks = myLibraryCatalog.items
        // A failure while mapping the known books through BooksRequestMapper is passed to
        // ErrorFallback to get a replacement Single, so the zip below is not cut short by that
        // error alone.
        val sponsoredBooksUpdate = SingleResumeNext(
            SingleFlatMap(Single.just(knownBooks), Function(BooksRequestMapper(updateSponsoredBooksUseCase))),
            Function(ErrorFallback)
        )
        // Looks up the default service's base URL and hands it to StoreStringAction for this view
        // model when the lookup succeeds.
        val serviceData = SingleDoOnSuccess(
            ConfigKeys.getBaseUrl(ServiceLocator.getInstance().serviceManager.defaultService),
            Consumer(StoreStringAction(this))
        )
        // Once both are done, show loading and then reload the items on every refresh
        val itemsUpdates = SingleFlatMapPublisher(
            Single.zip(sponsoredBooksUpdate, serviceData) { _: Unit, _: String ->
                itemsSubject.onNext(Resource.Loading())
            },
            Function { _: Unit ->
                refreshSubject.toFlowable(io.reactivex.BackpressureStrategy.LATEST).switchMapSingle(Function(RefreshMapper(this)))
            }
        ).subscribeOn(ioScheduler).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // switchMapSingle drops an in-flight RefreshMapper load when a newer refresh arrives, and
        // LATEST backpressure keeps only the newest pending signal. For example, two quick
        // refreshes yield one list, from the second load, which is published as Success with the
        // false flag.
        val itemsSubscription = itemsUpdates.subscribe(Consumer<List<ListItem>> { list ->
            itemsSubject.onNext(Resource.Success(list, false))
        })
        disposables.add(itemsSubscription)
    }

    /**
     * The base onCleared already clears all subscriptions added in init; clearing a second time
     * removes nothing more.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
