/*
 * Holds the load state for a list of CategoryInfo values and allows one load at a time. load
 * starts work only from Empty and only when a current service exists. It sets Loading, runs
 * CallableTask on the io scheduler, and maps the Boolean result through PublicationsSourceLambda
 * into the products list. On the main thread the outcome goes to ListStateLambda, or to
 * CatalogLoadHandler, which sets state to an error.
 */
package app.publications.search

import app.di.ServiceLocator
import app.catalog2.CategoryInfo as Product
import app.ui2.CallableTask
import app.ui2.Resource
import app.publications.search.PublicationsSourceLambda as ArticleFetchMapper

class PublicationsLoader {
    /**
     * Empty is the only state from which load starts; the error handler writes its result back
     * here.
     */
    var state: Resource<List<Product>> = Resource.Empty()

    var lastMessage: String? = null

    /**
     * Set when load is called during a load. Nothing in this class reads or resets it.
     */
    var reloadRequested = false

    val disposables = io.reactivex.disposables.CompositeDisposable()


    fun load(completion: (Resource<List<Product>>) -> Unit) {
        val current = state
        // A call during a load only sets the flag, and its completion is dropped.
        if (current is Resource.Loading<*>) {
            reloadRequested = true
        } else if (current is Resource.Empty<*> &&
            ServiceLocator.getInstance().getServiceManager().getCurrentService() != null
        ) {
            // Kept so the success handler receives the value from before Loading.
            val previous = state
            state = previous.toLoading()

            val products = ArrayList<Product>()

            val mapper = ArticleFetchMapper(products, this)
            val single = io.reactivex.internal.operators.single.SingleFlatMap(io.reactivex.internal.operators.single.SingleFromCallable(CallableTask(1, this))) { mapper.invoke(it as Boolean) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val onSuccess = ListStateLambda(products, this, previous, completion)
            val onError = CatalogLoadHandler(this, completion)
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Pair<List<Product>, String>>({ onSuccess.invoke(it) }, { onError.invoke(it) })
            single.subscribe(observer)
            disposables.add(observer)
        }
    }


}
