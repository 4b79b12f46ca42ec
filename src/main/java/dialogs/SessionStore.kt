package dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.sync.BaseCollectionLoader
import app.collections.sync.LocalCollectionLoader
import app.collections2.CollectionsBaseAdapter
import app.di.ServiceLocator
import app.download.IssuesUpdatedEvent
import app.mylibrary.ResultConsumer
import app.publications.MultiTaskRunnable
import app.ui2.ErrorConsumer
import app.ui2.ResponseConsumer
import app.ui3.ButtonClickListener
import app.ui3.CollectionSaveClickListener
import app.catalog3.CollectionViewUpdater
import bus.EventBus
import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.Collection
import com.google.android.material.textfield.TextInputLayout
import com.nacion2.xalokpaper2.R
import events.SyncEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import model.Article
import timber.log.Timber

/**
 * The save-to-collection dialog: lists the user's collections with the ones the item is in
 * checked, lets the user check others, create a collection or edit one, and saves the checked set
 * through the loader. With no loader given (null), the item is [article] and a
 * LocalCollectionLoader saves it; a page set's loader is passed in ready.
 *
 * Three panels take turns: the list, the name form and the progress (see [showOptions]). The
 * rows' clicks arrive as IssuesUpdatedEvent on the event bus.
 */
class SessionStore(
    context: Context,
    val service: Service,
    pageLoader: BaseCollectionLoader?,
    labels: List<String>?,
    article: Article?
) : Dialog(context) {

    /** Loads the collections and saves the selection; its store and service serve the form too. */
    @JvmField
    val loader: BaseCollectionLoader = pageLoader ?: LocalCollectionLoader().also { it.edition = article }

    /** The list's adapter, set once the collections are loaded (SwitchingConsumer kind 1). */
    @JvmField
    var adapter: CollectionsBaseAdapter? = null

    /** Released when the dialog is dismissed. */
    @JvmField
    val disposables = CompositeDisposable()

    /** The collection open in the name form; null for a new one. */
    var currentCollection: Collection? = null

    /** The selection being saved, kept until the save completes ([applySelection]). */
    private var pendingSelection: HashSet<Any?> = HashSet()

    lateinit var recyclerView: RecyclerView
    lateinit var progressView: View
    lateinit var nameLayout: TextInputLayout
    lateinit var checkBox: CheckBox

    /** The form's back button: shown for the user's own collections (type 2), it returns to the list. */
    lateinit var actionButton: View

    private lateinit var titleView: TextView
    private lateinit var listPanel: View
    private lateinit var formPanel: View
    private lateinit var progressPanel: View
    private lateinit var progressMessage: View

    init {
        loader.service = service
        loader.store = ServiceLocator.getInstance().registry
        // The labels the item carries are its collections: they come up checked.
        loader.selectedIds = if (labels != null) HashSet(labels) else HashSet()
    }

    /** The name field, under the name the save button reads. */
    val nameInput: TextInputLayout
        get() = nameLayout

    /** The public checkbox of the form. */
    val isPublicCheckbox: CheckBox
        get() = checkBox

    /** The collection being edited, null when the form creates one. */
    val collection: Collection?
        get() = currentCollection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.collection_save_dialog)
        titleView = findViewById(R.id.collection_dialog_title)
        listPanel = findViewById(R.id.collection_list_panel)
        formPanel = findViewById(R.id.collection_form)
        progressPanel = findViewById(R.id.collection_progress_panel)
        progressMessage = findViewById(R.id.progressMessage)
        progressView = findViewById(R.id.collection_progress)
        recyclerView = findViewById(R.id.recycler_view)
        nameLayout = findViewById(R.id.collection_name)
        checkBox = findViewById(R.id.collection_public)
        actionButton = findViewById(R.id.collection_back)
        recyclerView.layoutManager = LinearLayoutManager(context)

        findViewById<View>(R.id.collection_done).setOnClickListener(ButtonClickListener(this, 1))
        actionButton.setOnClickListener { reset() }
        findViewById<View>(R.id.collection_save).setOnClickListener(CollectionSaveClickListener(this, 1))
        findViewById<View>(R.id.collection_new).setOnClickListener { EventBus.post(IssuesUpdatedEvent(1)) }
        // The rows and the form's events (new, edit) come over the bus.
        disposables.add(
            EventBus.listen(IssuesUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CollectionViewUpdater(4, this))
        )
        // A sync elsewhere redraws the list.
        disposables.add(
            EventBus.listen(SyncEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer(1, this))
        )
        load()
    }

    override fun onStart() {
        super.onStart()
        instanceCount++
    }

    override fun onStop() {
        super.onStop()
        instanceCount--
    }

    override fun dismiss() {
        disposables.clear()
        super.dismiss()
    }

    /** First load: the collections become the list's adapter; a failure shows the error. */
    @Suppress("UNCHECKED_CAST")
    private fun load() {
        showLoading()
        disposables.add(
            loader.loadCollections(false)
                .map { loader.buildResult(it as List<Collection>) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<CollectionsBaseAdapter> { loaded ->
                    adapter = loaded
                    recyclerView.adapter = loaded
                    refresh()
                }, Consumer<Throwable> { error ->
                    reset()
                    onError(error)
                })
        )
    }

    /**
     * Shows the list, the form and the progress panels as given (View.VISIBLE or View.GONE) under
     * the title [titleRes].
     */
    fun showOptions(list: Int, form: Int, progress: Int, titleRes: Int) {
        listPanel.visibility = list
        formPanel.visibility = form
        progressPanel.visibility = progress
        titleView.setText(titleRes)
    }

    /** Back to the list, with no collection in the form. */
    fun reset() {
        currentCollection = null
        showOptions(View.VISIBLE, View.GONE, View.GONE, R.string.collection_dialog_title)
    }

    /** Redraws the list from the adapter's items and shows it. */
    fun refresh() {
        adapter?.notifyDataSetChanged()
        reset()
    }

    /** The list's items were reloaded (ErrorConsumer kind 1). */
    fun onSessionsUpdated() {
        refresh()
    }

    /** Ends a save attempt: the progress goes and the form's error is cleared. */
    fun clearResults() {
        progressPanel.visibility = View.GONE
        nameLayout.error = null
    }

    /** The progress panel alone, with its spinner. */
    fun showLoading() {
        listPanel.visibility = View.GONE
        formPanel.visibility = View.GONE
        progressPanel.visibility = View.VISIBLE
        progressView.visibility = View.VISIBLE
        progressMessage.visibility = View.GONE
    }

    /** Reloads the collections into the list (after a collection was saved). */
    fun showResults() {
        if (adapter == null) {
            load()
            return
        }
        disposables.add(
            loader.loadCollections(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ErrorConsumer(1, this), ResponseConsumer(1, this))
        )
    }

    fun hideProgress() {
        progressPanel.visibility = View.GONE
    }

    /** Tells the user the collections could not be loaded or saved, and shows the list again. */
    fun showError(error: Throwable) {
        Timber.e(error)
        Toast.makeText(context, R.string.collection_error, Toast.LENGTH_LONG).show()
        reset()
    }

    fun onError(error: Throwable) {
        hideProgress()
        showError(error)
    }

    /** Before a save: the form's error goes and the keyboard closes. */
    fun resetState() {
        nameLayout.error = null
        val view = currentFocus ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Saves the checked collections: an unchanged selection just closes the dialog; otherwise the
     * loader saves it and the dialog closes once saved (MultiTaskRunnable kind 1).
     */
    fun updateSelection(selection: Set<*>) {
        val checked = HashSet<Any?>(selection)
        if (loader.matchesSelection(checked)) {
            dismiss()
            return
        }
        pendingSelection = checked
        showLoading()
        disposables.add(
            loader.loadSelection(checked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MultiTaskRunnable(1, this), Consumer<Throwable> { error -> onError(error) })
        )
    }

    /** The saved selection becomes the item's collections. */
    fun applySelection() {
        loader.selectedIds = Collection.idsOf(pendingSelection)
    }

    /**
     * Puts [collection] in the list checked, in place of [previous] when one is given, and opens
     * its form when [edit] is set.
     */
    fun bindCollection(collection: Collection, previous: Collection?, edit: Boolean) {
        val current = adapter
        if (current != null) {
            if (previous != null) {
                current.selectedItems.remove(previous)
            }
            current.selectedItems.add(collection)
        }
        refresh()
        if (edit) {
            EventBus.post(IssuesUpdatedEvent(3, collection))
        }
    }

    companion object {
        /** The dialog's only mode: the list first. */
        const val DEFAULT_MODE = 0

        /** How many of these dialogs are on screen. */
        @JvmField
        var instanceCount = 0
    }
}
