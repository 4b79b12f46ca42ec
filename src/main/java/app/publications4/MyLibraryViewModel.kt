package app.publications4

import androidx.lifecycle.b0_2
import app.catalog.ConfigKeys
import app.di.ServiceLocator
import app.mylibrary.OpenBookHelper
import books.BookStore
import books.BooksInteractor
import books.BooksRequestMapper
import books.ErrorFallback
import books.MyLibrarySync
import bus.EventBus
import common.ListItem
import app.ui2.Resource
import events.LoginRequestEvent
import events.SubscriptionChangedEvent
import hv.s_2
import kv.e_2
import kv.i_2
import app.dradavo.MyLibraryCatalog
import app.dradavo.MyLibraryItem
import library.events.ItemSelectionEvent
import library.events.RefreshRequestEvent
import repository.BooksRepository
import uv.k_2
import uv.m_2
import uv.o_2
import uv.u_2

class MyLibraryViewModel(
    openBookHelper: OpenBookHelper,
    private val booksRepository: BooksRepository,
    deleteMyLibraryItemsUseCase: BookStore,
    updateSponsoredBooksUseCase: BooksInteractor,
    private val updateMyLibraryBookItemsCatalog: MyLibrarySync,
    val myLibraryCatalog: MyLibraryCatalog,
) : BaseViewModel() {
    private val refreshSignal = ew.a_2<Boolean>()
    val selectedItemsSubject = ew.a_2<Set<MyLibraryItem>>()
    val itemsSubject = ew.a_2<Resource<List<ListItem>>>()
    val itemList = mutableListOf<ListItem>()
    val selectedItems = mutableSetOf<MyLibraryItem>()
    private val refreshSubject = ew.a_2.r(Unit)

    init {
        ew.a_2<Any>()
        b0_2<Any>()

        val refreshRequests = EventBus.listen(RefreshRequestEvent::class.java).j(e_2<RefreshRequestEvent> {
            refreshSignal.c(true)
        })
        // Every subscription goes into disposables so that e() releases them all together.
        ds.g_2.a(disposables, refreshRequests)

        val selectionChanges = EventBus.listen(ItemSelectionEvent::class.java).j(e_2<ItemSelectionEvent> {
            // Selection events update selectedItems. The same mutable set instance, not a copy, is
            // then pushed to selectedItemsSubject.
            if (it.isSelected) {
                selectedItems.add(it.item)
            } else {
                selectedItems.remove(it.item)
            }
            selectedItemsSubject.c(selectedItems)
        })
        ds.g_2.a(disposables, selectionChanges)

        val ioScheduler = dw.a_2.c
        // Login and subscription changes show Loading before they trigger a refresh. Catalog
        // errors and library changes trigger only the refresh.
        val loginRequests = EventBus.listen(LoginRequestEvent::class.java)
            .n(ioScheduler)
            .i(iv.a_2.a())
            .j(
                ActionConsumer(0) {
                    itemsSubject.c(Resource.Loading())
                    refreshSubject.c(Unit)
                }
            )
        ds.g_2.a(disposables, loginRequests)

        val subscriptionChanges = EventBus.listen(SubscriptionChangedEvent::class.java)
            .n(ioScheduler)
            .i(iv.a_2.a())
            .j(e_2<SubscriptionChangedEvent> {
                itemsSubject.c(Resource.Loading())
                refreshSubject.c(Unit)
            })
        ds.g_2.a(disposables, subscriptionChanges)

        val catalogErrors = EventBus.listen(MyLibraryCatalog.CatalogErrorEvent::class.java)
            .n(ioScheduler)
            .i(iv.a_2.a())
            .j(e_2<MyLibraryCatalog.CatalogErrorEvent> {
                refreshSubject.c(Unit)
            })
        ds.g_2.a(disposables, catalogErrors)

        val libraryChanges = EventBus.listen(MyLibraryCatalog.LibraryChangedEvent::class.java)
            .n(ioScheduler)
            .i(iv.a_2.a())
            .j(e_2<MyLibraryCatalog.LibraryChangedEvent> {
                refreshSubject.c(Unit)
            })
        ds.g_2.a(disposables, libraryChanges)

        // The sponsored-books update works on the catalog items read at construction time, and
        // ErrorFallback handles its failure.
        val knownBooks = myLibraryCatalog.items
        val sponsoredBooksUpdate = u_2(
            m_2(s_2.i(knownBooks), i_2(BooksRequestMapper(updateSponsoredBooksUseCase))),
            i_2(ErrorFallback)
        )
        // LoadSuccessHandler receives the configuration requested for the default service.
        val serviceData = k_2(
            ConfigKeys.request(ServiceLocator.getInstance().serviceManager.defaultService),
            e_2(LoadSuccessHandler(this))
        )
        // Once both are done, show loading and then reload the items on every refresh
        val itemsUpdates = o_2(
            s_2.u(sponsoredBooksUpdate, serviceData) { _: Unit, _: String ->
                itemsSubject.c(Resource.Loading())
            },
            i_2 { _: Unit ->
                refreshSubject.p(hv.a_2.LATEST).h(i_2(RefreshMapper(this)))
            }
        ).n(ioScheduler).i(iv.a_2.a())
        // Each reloaded list is published as a Success, which replaces the Loading state pushed
        // before it.
        val itemsSubscription = itemsUpdates.j(e_2<List<ListItem>> { list ->
            itemsSubject.c(Resource.Success(list, false))
        })
        ds.g_2.a(disposables, itemsSubscription)
    }

    override fun e() {
        super.e()
        disposables.d()
    }
}
