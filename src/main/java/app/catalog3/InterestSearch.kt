package app.catalog3

import com.evsanor.android.core.Service
import interests.Interest
import interestsearch.LimitedStore
import interestsearch.SearchCache
import io.reactivex.rxjava3.core.Single

class InterestSearch(private val service: Service) {

    private var newInterestCount = 0
    private val cache = SearchCache(LimitedStore(150))
    private val limit = 150
    private val interests = ArrayList<Interest>()
    var query = ""

    /** The interests listed so far for [query] (paging starts again once it is cleared). */
    val loaded: ArrayList<Interest> get() = interests

    /** How many interests of [query] were listed before the next page: where it starts. */
    var offset: Int
        get() = newInterestCount
        set(value) {
            newInterestCount = value
        }

    /** A page no shorter than this may have another after it. */
    val pageSize: Int get() = limit

    private companion object {
        /**
         * Appends only items not already present, by equals. Old [a,b] and new [b,c,c] add c once
         * and return 1.
         */
        fun addNewInterests(oldList: ArrayList<Interest>, newList: List<Interest>): Int {
            var count = 0
            newList.forEach { Interest ->
                if (!oldList.contains(Interest)) {
                    oldList.add(Interest)
                    count++
                }
            }
            return count
        }
    }

    @Synchronized
    fun searchInterests(): Single<List<Interest>> {
        // An empty query returns an empty list without touching the cache or the service.
        if (query.isEmpty()) {
            return Single.just(emptyList<Interest>())
        }
        return cache.search(newInterestCount, service, query).map {
            synchronized(this) { newInterestCount += addNewInterests(interests, it) }
            it
        }
    }

    /**
     * The next page of interests for [query] (the first one after [offset] is reset), as an
     * RxJava 2 Single for the search screen; disposing it drops the request.
     */
    fun loadNext(): io.reactivex.Single<List<Interest>> = io.reactivex.Single.create { emitter ->
        val request = searchInterests().subscribe({ emitter.onSuccess(it) }, { emitter.tryOnError(it) })
        emitter.setCancellable { request.dispose() }
    }
}
