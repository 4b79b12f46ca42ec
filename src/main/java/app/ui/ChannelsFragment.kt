/*
 * Shows a list of channels inside the web base fragment, backed by a ChannelsViewModel that is
 * built when the view is created. The channel ids passed as arguments become the view model's
 * pending filters and start a load only the first time. Results arrive through resultLiveData and
 * are drawn by ChannelsUpdateHandler, which reads this fragment's list and status views. The close
 * and retry buttons use listeners that take MODE and this fragment. The view references are
 * cleared in onDestroyView, so the handlers must check them for null.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.web.BaseFragment as WebBaseFragment
import channels.ChannelsViewModel
import com.evsanor.android.view.LoadingStatusView
import com.nacion2.xalokpaper2.R
import app.di4.AppInitializer
import app.di.ServiceLocator
import checks.ContextValidator

internal class ChannelsFragment : WebBaseFragment() {

    lateinit var viewModel: ChannelsViewModel
    var channelsList: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            ServiceLocator.getInstance().shareHelper.openArticleFragment(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val appModule = AppInitializer.instance?.module
        if (appModule != null) {
            val stringResolver = appModule.component.stringResolver()
            ContextValidator.checkNotNull(stringResolver)
            viewModel = ChannelsViewModel(stringResolver)
        }
        // A missing argument bundle or key gives an empty filter list.
        val channelIds = arguments?.getStringArrayList("CHANNEL_CIDS")?.toList() ?: emptyList()
        // channels are loaded only once per view model
        if (viewModel.pendingFilters == null) {
            viewModel.pendingFilters = channelIds
            viewModel.loadNewspapers()
        }
        return inflater.inflate(R.layout.oem_channels, container, false).apply {
            channelsList = findViewById(R.id.oem_channels_list)
            loadingStatusView = findViewById(R.id.oem_channels_loading_status_view)
            // The toolbar background follows the list's scroll position through
            // ToolbarScrollListener.
            channelsList?.let { channelsList ->
                val toolbar = findViewById<View>(R.id.oem_channels_toolbar) as Toolbar
                channelsList.apply {
                    layoutManager = LinearLayoutManager(context)
                    addOnScrollListener(ToolbarScrollListener(toolbar))
                }
            }
            findViewById<View>(R.id.oem_channels_close).setOnClickListener(DialogClickListener(MODE, this@ChannelsFragment))
            loadingStatusView?.button?.setOnClickListener(RetryClickListener(MODE, this@ChannelsFragment))
        }.also {
            // Observing with the view lifecycle owner stops updates once the view is destroyed.
            viewModel.resultLiveData.observe(viewLifecycleOwner, ChannelsUpdateHandler(this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        channelsList = null
        loadingStatusView = null
    }

    companion object {
        /**
         * Selects the channels branch in DialogClickListener and RetryClickListener.
         */
        const val MODE: Int = 0
    }
}
