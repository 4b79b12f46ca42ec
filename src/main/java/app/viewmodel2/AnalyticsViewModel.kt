/*
 * Binds an analytics tracker and an advertisement framework to a ViewModel lifecycle. When the
 * ViewModel is cleared, the tracker's cache is emptied and the Rx disposable store is cleared.
 */
package app.viewmodel2

import app.ads.AdvertisementFramework
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.analytics3.CompositeAnalyticsTracker
import io.reactivex.disposables.CompositeDisposable

class AnalyticsViewModel(
    private val analyticsService: CompositeAnalyticsTracker,
    private val advertisementFramework: AdvertisementFramework,
) : ViewModel() {

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
    }

    /**
     * Unlike dispose(), clear() disposes every held subscription but leaves the container usable.
     */
    private val store = CompositeDisposable()

    /**
     * The tracker cache is cleared before store.clear() runs, once, when this ViewModel is
     * cleared.
     */
    override fun onCleared() {
        analyticsService.clearCache()
        store.clear()
    }
}
