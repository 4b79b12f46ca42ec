package app.comments

import com.evsanor.android.core.ServiceManager
import dagger.internal.Factory
import javax.inject.Provider

/** The comments dialog's view model, a new one per call on the graph's service manager. */
class CommentsViewModelFactory(private val serviceManager: Provider<*>) : Factory<CommentsViewModel> {
    override fun get(): CommentsViewModel = CommentsViewModel(serviceManager.get() as ServiceManager)
}
