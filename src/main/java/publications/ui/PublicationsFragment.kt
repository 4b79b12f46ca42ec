/*
 * Shows the catalog's publications in a list fed entirely by PublicationsViewModel's LiveData.
 * onCreateView binds the views and onViewCreated attaches the observers, so every view reference
 * is set before any observer can fire. The screen value chooses whether the catalog items or the
 * search results fill the adapter, and resources for the screen not on view are dropped. A tap
 * asks the view model to toggle the publication, and lastToggled redraws every row from
 * selectedNewspapers. Sign-in, sync and update events from the bus trigger a refresh of the
 * sections.
 */
package publications.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di4.AppInitializer
import app.ui2.Resource
import app.web.BaseFragment
import bus.EventBus
import com.nacion2.xalokpaper2.R
import di.PublicationsViewModel
import di.RefreshOnResetLambda
import di.RefreshOnSyncLambda
import di.RefreshOnUpdateLambda
import events.LoginEvent
import events.SyncEvent
import events.UpdateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import model.ListItem
import model.NavigationEvent
import state.PublicationsScreen
import state.PublicationsState

/**
 * The publications picker, which Home's "choose publications" opens (LoginFlowFactory.show, request
 * 41001; MODE_KEY MODE_EDIT_PUBLICATIONS to edit the user's publications). It lists the catalog by
 * the sections of [PublicationsViewModel]; a tap on a publication follows or unfollows it on the
 * server (toggleSubscription), and Continue, shown once the list is in, closes the picker with
 * RESULT_OK to the screen that opened it. The search button searches the catalog's titles.
 */
class PublicationsFragment : BaseFragment() {

    /**
     * Lazy, so the factory is fetched from AppInitializer on first use; the !! throws if the
     * instance is still null at that point.
     */
    val viewModel: PublicationsViewModel by lazy {
        ViewModelProvider(this, AppInitializer.instance!!.appComponent.viewModelFactoryProvider.get())[PublicationsViewModel::class.java]
    }

    /**
     * Created with the fragment rather than the view, so it is reused when the view is rebuilt;
     * each update replaces its whole item list.
     */
    private val adapter = PublicationsAdapter()
    /**
     * These view references stay null until onCreateView, and the null-safe calls on them do
     * nothing before then.
     */
    private var progress: View? = null
    private var errorView: View? = null
    private var errorText: TextView? = null
    private var searchText: EditText? = null
    private var continueButton: Button? = null
    /**
     * The last colour direction of Continue, so the colour animation runs only when the Done state
     * changes.
     */
    private var continueDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.publications_picker, container, false).apply {
            findViewById<RecyclerView>(R.id.publications_list).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@PublicationsFragment.adapter
            }
            progress = findViewById(R.id.publications_progress)
            errorView = findViewById(R.id.publications_error)
            errorText = findViewById(R.id.publications_error_text)
            findViewById<View>(R.id.publications_retry).setOnClickListener(PublicationsClickListener(this@PublicationsFragment))
            findViewById<View>(R.id.publications_search).setOnClickListener(SearchClickListener(this@PublicationsFragment))
            searchText = findViewById<EditText>(R.id.publications_search_text).apply {
                addTextChangedListener(SearchTextWatcher())
            }
            continueButton = findViewById<Button>(R.id.publications_continue).apply {
                // Hands RESULT_OK to the screen that opened the picker; Back hands it
                // RESULT_CANCELED.
                setOnClickListener { finishWithTargetController(Activity.RESULT_OK) }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.mode = args.getString("MODE_KEY")
        // Sets the default only when the value is empty, so a rebuilt view keeps the view model's
        // current screen, for example the search.
        if (viewModel.screen.value == null) {
            viewModel.screen.value = PublicationsScreen.Publications
        }
        viewModel.screen.observe(viewLifecycleOwner) { screen ->
            searchText?.isVisible = screen == PublicationsScreen.PublicationsSearch
            // Switching screens shows the resource already cached for the new one; while that is
            // still null, nothing changes until its own observer delivers.
            val resource = if (screen == PublicationsScreen.PublicationsSearch) viewModel.searchResults.value else viewModel.items.value
            resource?.let { handleScreenResources(it, screen) }
        }
        viewModel.items.observe(viewLifecycleOwner, PublicationsResultObserver(this))
        viewModel.searchResults.observe(viewLifecycleOwner, PublicationsSearchResultObserver(this))
        viewModel.footerState.observe(viewLifecycleOwner, RequestStateObserver(this))
        // Checked state is read from selectedNewspapers at bind time, so any toggle rebinds every
        // row.
        viewModel.lastToggled.observe(viewLifecycleOwner) { adapter.notifyDataSetChanged() }
        viewModel.dialogState.observe(viewLifecycleOwner) { event ->
            AlertDialog.Builder(requireContext())
                .setTitle(event.title)
                .setMessage(event.message)
                .setPositiveButton(event.positiveAction.name) { _, _ -> event.positiveAction.callback?.run() }
                .setNegativeButton(event.negativeAction.name) { _, _ -> event.negativeAction.callback?.run() }
                .show()
        }
        // Only Back is acted on; other navigation events are ignored here.
        viewModel.navigationEvents.observe(viewLifecycleOwner) { event ->
            if (event is NavigationEvent.Back) finishWithTargetController(Activity.RESULT_CANCELED)
        }
        // The sections are built again after a sign-in, a sync and an update of the catalog.
        val login = RefreshOnResetLambda(viewModel)
        val sync = RefreshOnSyncLambda(viewModel)
        val update = RefreshOnUpdateLambda(viewModel)
        // Delivery is moved to the main thread before the refresh lambdas touch the view model.
        subscription.add(EventBus.observe(LoginEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { login(it) })
        subscription.add(EventBus.observe(SyncEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { sync(it) })
        subscription.add(EventBus.observe(UpdateEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { update(it) })
        // Loading starts only after all observers are attached.
        viewModel.loadSections()
    }

    /** Back leaves the search for the list, or the picker (PublicationsViewModel.onBackPressed). */
    override fun handleBack(): Boolean {
        // Always consumes Back; the view model decides whether that leaves the search or the
        // picker.
        viewModel.onBackPressed()
        return true
    }

    fun showProgress() {
        progress?.isVisible = true
    }

    /**
     * Shows [resource] when it is what the current [screen] lists: its items, the server's error
     * with Retry, or the progress while it loads.
     */
    fun handleScreenResources(resource: Resource<*>, screen: PublicationsScreen) {
        // Drops resources for a screen that is not shown, for example search results arriving
        // while the catalog list is visible.
        if (screen != viewModel.screen.value) return
        @Suppress("UNCHECKED_CAST")
        adapter.items = (resource.data as List<ListItem<*>>?) ?: emptyList()
        adapter.notifyDataSetChanged()
        progress?.isVisible = resource is Resource.Loading
        errorView?.isVisible = resource is Resource.Error
        // The message is set only on error; otherwise the old text remains but its view is hidden.
        if (resource is Resource.Error) errorText?.text = resource.message
    }

    /**
     * The footer's Continue: hidden while idle, shown greyed while nothing is picked and in the
     * app's colours once a publication is (the colours change in an animation).
     */
    fun handleRequestUpdates(state: PublicationsState) {
        val button = continueButton ?: return
        button.isVisible = state !is PublicationsState.Idle
        val done = state is PublicationsState.Done
        // Repeating the same state does nothing. Going from Loading to Done animates the
        // background from LTGRAY to colorPrimary and the text from DKGRAY to WHITE.
        if (done == continueDone) return
        continueDone = done
        val background = intArrayOf(Color.LTGRAY, resources.getColor(R.color.colorPrimary, null))
        val text = intArrayOf(Color.DKGRAY, Color.WHITE)
        if (!done) {
            // Leaving Done runs the same colours backwards: colorPrimary to LTGRAY for the
            // background and WHITE to DKGRAY for the text.
            background.reverse()
            text.reverse()
        }
        // ofArgb blends the two colours channel by channel rather than as plain integers.
        ValueAnimator.ofArgb(*background).apply { addUpdateListener(ContinueButtonBackgroundAnimator(button)) }.start()
        ValueAnimator.ofArgb(*text).apply { addUpdateListener(ContinueButtonTextColorAnimator(button)) }.start()
    }

    /** Each change of the search text searches the catalog's titles again. */
    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Searches on every edit, including an emptied field, which sends an empty string.
            viewModel.newspaperSource.search(s?.toString() ?: "")
        }
    }

    /** The rows: headers, and publications checked while they are picked. */
    private inner class PublicationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<ListItem<*>> = emptyList()

        override fun getItemCount(): Int = items.size

        /**
         * Type 0 is a header and type 1 is everything else; a row that is neither a header nor a
         * publication is inflated but left unbound.
         */
        override fun getItemViewType(position: Int): Int = if (items[position] is ListItem.Header) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) android.R.layout.simple_list_item_2 else android.R.layout.simple_list_item_multiple_choice
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            if (item is ListItem.Header) {
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.title
                holder.itemView.findViewById<TextView>(android.R.id.text2).text = item.subtitle
            } else if (item is ListItem.PublicationItem) {
                val row = holder.itemView.findViewById<CheckedTextView>(android.R.id.text1)
                // The picked state is captured at bind time, so the click requests its opposite;
                // the rebind after lastToggled refreshes it before the next tap.
                val picked = viewModel.selectedNewspapers.contains(item.publication)
                row.text = item.publication.title
                row.isChecked = picked
                // The listener is reset on every bind, so a recycled row always toggles its
                // current publication.
                holder.itemView.setOnClickListener { viewModel.toggleSubscription(item.publication, !picked) }
            }
        }
    }
}
