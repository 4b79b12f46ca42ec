/*
 * Shows the comment thread for one article. The caller must set article, and optionally listener,
 * before the view is built; if article is unset, the dialog dismisses itself. onAttach takes the
 * view model factory from the global component. The binding callback binds the thread view to the
 * current service, the article and an optional comment argument. It also attaches a
 * CommentsListener for navigation and dismiss callbacks. On tablets the thread is narrowed, and
 * activity results are passed to the comment input as attachments.
 */
package app.comments

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.di.ComponentImpl
import app.di.GlobalsHolder
import app.di.ServiceLocator
import model.Article
import app.ui.setupInsets
import device.DeviceInfo
import app.web.PublicationFragment
import com.evsanor.android.databinding.DialogFragmentCommentsThreadBinding
import kotlin.math.min

class CommentsDialogFragment : PublicationFragment<DialogFragmentCommentsThreadBinding>() {

    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val viewModel by viewModels<CommentsViewModel>{ viewModelProvider }

    lateinit var article: Article
    var listener: ArticleListener? = null

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> DialogFragmentCommentsThreadBinding {
        return DialogFragmentCommentsThreadBinding::inflate
    }

    override fun DialogFragmentCommentsThreadBinding.onBindingCreated() {
        // Reading an unset lateinit would throw, so this check runs before anything touches
        // article.
        if (!this@CommentsDialogFragment::article.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        binding.root.setupInsets()
        // Touches the view model so it is created together with the thread view
        viewModel
        val sm = ServiceLocator.getInstance().serviceManager.currentService
        binding.commentsLayout.bind(sm, article, comment)
        binding.commentsLayout.setListener(CommentsListener(this@CommentsDialogFragment))

        if (DeviceInfo.isTablet) {
            val lp = binding.commentsLayout.layoutParams
            val size = DeviceInfo.getScreenSize(requireContext())
            // If getDp(700) were 1400 on a 1200x1920 screen, width would be min(1400, 1200) =
            // 1200, and lp.width would be 1200 minus getDp(32).
            val width = min( DeviceInfo.getDp(700), min(size.x, size.y))
            lp.width = width - DeviceInfo.getDp(32)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the returned URI, or null when no data came back, whatever the requestCode and
        // resultCode.
        binding.commentsLayout.commentInput.onAttachmentSelected(data?.data)
    }

    interface ArticleListener

    private val newspaperMode: Boolean by lazy { arguments?.getBoolean("newspaper_mode") ?: false }
    /**
     * Read once from arguments; it is null when there are no arguments or no comment key.
     */
    val comment: String? by lazy { arguments?.getString("comment") }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = GlobalsHolder.component
        if (component != null) {
            viewModelProvider = (component as ComponentImpl).viewModelFactory.get()
        }
    }
}
