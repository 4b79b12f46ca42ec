package app.comments

import androidx.lifecycle.ViewModel
import com.evsanor.android.core.ServiceManager

/**
 * The view model of the comments dialog: it lives as long as the dialog and keeps the services
 * the thread's comments are loaded with (the thread view loads and posts them itself).
 */
class CommentsViewModel(private val serviceManager: ServiceManager) : ViewModel()
