package app.publications

import androidx.lifecycle.MutableLiveData
import app.filter.BasePopup
import java.util.WeakHashMap

/**
 * A catalog screen's model as its filter row and filter buttons see it: the popups the buttons ask
 * the screen to open ([filterEvents]) and the filter data the row is bound to ([filterLiveData]).
 * Models that carry more (search results, publications, categories, a header) override the
 * matching getter; the others answer null.
 */
interface CatalogViewModel {

    /**
     * The popup the screen should open now; the filter buttons post a popup and then null. One
     * LiveData per model, kept for as long as the model is.
     */
    fun filterEvents(): MutableLiveData<BasePopup?> = state(this).filterEvents

    /** The filter data the filter row shows; a model without filters keeps an empty one. */
    fun filterLiveData(): MutableLiveData<out FilterSource.FilterData?> = state(this).filterData

    /** The search results of a search model. */
    fun getResults(): MutableLiveData<*>? = null

    /** The filter state of the shown publications of a hub model. */
    fun getPublications(): MutableLiveData<*>? = null

    /** The categories of a books model. */
    fun categoriesData(): MutableLiveData<*>? = null

    /** The header state of a books model. */
    fun headerStateData(): MutableLiveData<*>? = null
}

/** Each model's filter LiveData, kept for as long as the model is. */
private class CatalogModelState {
    val filterEvents: MutableLiveData<BasePopup?> = EventLiveData()
    val filterData = MutableLiveData<FilterSource.FilterData?>()
}

private val states = WeakHashMap<CatalogViewModel, CatalogModelState>()

private fun state(model: CatalogViewModel): CatalogModelState = synchronized(states) {
    states.getOrPut(model) { CatalogModelState() }
}

/**
 * The popups are events: the buttons post a popup and then null, and each value posted reaches the
 * observers in turn (a plain postValue would keep only the last, null).
 */
private class EventLiveData<T> : MutableLiveData<T>() {
    private val mainThread = android.os.Handler(android.os.Looper.getMainLooper())

    override fun postValue(value: T) {
        mainThread.post { setValue(value) }
    }
}
