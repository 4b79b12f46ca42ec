package app.hub

import app.model.HubContent
import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
import services.DefaultServices

/**
 * Shows the hub laid out by [FilterNavigator]: it is posted as loading until the publications of
 * each frame are in (HubViewModel.onHubItemsLoaded posts it as ready once every frame's cid has
 * its list), and the list of each frame's cid is asked for from the hub's catalog loader. A hub
 * without frames is ready at once. Either way the first load is over.
 */
class HubFilterResultHandler(
    private val hub: HubViewModel
) : (HubContent) -> Unit {

    override fun invoke(content: HubContent) {
        hub.hasNewspapersFlag = content.newspaperFrames.isNotEmpty() || content.newspapers.isNotEmpty()
        hub.isFirstLoad = false
        val service = DefaultServices.getService()
        if (content.newspaperFrames.isEmpty() || service == null) {
            hub.hubItemsState.postValue(Resource.Success(content, false))
            return
        }
        hub.hubItemsState.postValue(Resource.Loading(content))
        for (frame in content.newspaperFrames) {
            val cid = frame.newspaper.cid
            val filter = NewspaperFilter(NewspaperFilter.Mode.All).apply {
                setService(service)
                cids = listOf(cid)
                hasCidFilter = true
            }
            val onLoaded = HubHandleServiceResult(hub, service to cid)
            val loaded = hub.hubItemsLoader.load(filter) { onLoaded(it) }
            if (loaded != null && loaded !is Resource.Loading && loaded !is Resource.Empty) {
                onLoaded(loaded)
            }
        }
    }
}
