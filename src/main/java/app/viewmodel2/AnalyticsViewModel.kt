package app.viewmodel2

import app.ads.AdvertisementFramework
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as b0_2
import app.analytics3.CompositeAnalyticsTracker
import io.reactivex.disposables.CompositeDisposable as a_2

class AnalyticsViewModel(
    private val analyticsService: CompositeAnalyticsTracker,
    private val advertisementFramework: AdvertisementFramework,
) : ViewModel() {

    init {
        // Each of these four calls is discarded as soon as it returns, before store is assigned.
        b0_2<Any>()
        b0_2<Any>()
        b0_2<Any>()
        b0_2<Any>()
    }

    private val store = a_2()

    /**
     * The tracker cache is cleared before store.d() runs, once, when this ViewModel is cleared.
     */
    override fun onCleared() {
        analyticsService.clearCache()
        store.clear()
    }
}
