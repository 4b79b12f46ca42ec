/*
 * Fills a two-column grid from the LibraryViewModel handed to bind, which sets the layout manager
 * and adapter and subscribes to three streams on the main thread: the loaded list replaces the
 * rows wholesale, a selection change redraws every row, and a DownloadEvent2 swaps in one row's
 * item. All three subscriptions go into the view model's disposables, so they live as long as the
 * view model does. Rows read editMode and selectedSet from the view model each time they are bound
 * or tapped, and report taps and long presses as MyLibraryItemSelectedEvent on the event bus.
 */
package com.evsanor.android.oem.publications.view

import android.content.Context
import android.graphics.BitmapFactory
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.downloadevents.DownloadEvent2
import app.dradavo.MyLibraryItem
import app.issue.IdleAwareActivity
import app.issues.LibraryViewModel
import app.library.events.MyLibraryItemSelectedEvent
import app.mylibrary.NewspaperOpener
import bus.EventBus
import base.BaseActivity
import app.di.ServiceLocator
import listeners.ListenClickListener
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.zip.ZipFile

/**
 * My Library's downloaded issues: a grid of the library's items as the view model loads them from
 * the library (loadItems, again on every library change), each with its cover, title, issue date
 * and, while it downloads, its progress: a row is bound again on each DownloadEvent2 of its item's
 * download, with the event's item. A tap opens the issue; in edit mode (or with a long press,
 * which starts it) a tap selects or deselects it for the toolbar's actions.
 */
class DownloadedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val items = ArrayList<MyLibraryItem>()
    private var viewModel: LibraryViewModel? = null

    /**
     * Until this runs the view has no layout manager or adapter, so nothing shows.
     */
    fun bind(viewModel: LibraryViewModel) {
        this.viewModel = viewModel
        layoutManager = GridLayoutManager(context, COLUMNS)
        adapter = ItemsAdapter()
        val metrics = resources.displayMetrics
        // The thumbnail width is one column's share of the screen: on a 1080 px wide screen, 1080
        // / 2 = 540.
        val disposable = viewModel.loadItems(metrics.widthPixels / COLUMNS, metrics.widthPixels, metrics.heightPixels)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                items.clear()
                items.addAll(list)
                // The whole list was replaced, so every row is redrawn.
                adapter?.notifyDataSetChanged()
            }, { timber.log.Timber.e(it) })
        viewModel.disposables.add(disposable)
        // Each row's activated state and alpha come from selectedSet at bind time, so any
        // selection change rebinds every row.
        viewModel.disposables.add(viewModel.selectedItems.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter?.notifyDataSetChanged() }, { timber.log.Timber.e(it) }))
        viewModel.disposables.add(EventBus.listen(DownloadEvent2::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                val index = items.indexOfFirst { it.rowId == event.item.rowId }
                if (index >= 0) {
                    // The event's item replaces the stored one, so the row's progress and
                    // completion come from the event.
                    items[index] = event.item
                    adapter?.notifyItemChanged(index)
                }
            }, { timber.log.Timber.e(it) }))
    }

    private inner class ItemsAdapter : Adapter<ItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemHolder(context)
        override fun getItemCount() = items.size
        override fun onBindViewHolder(holder: ItemHolder, position: Int) = holder.bind(items[position])
    }

    /**
     * The item view is a LinearLayout built here; init casts it back to lay out the row.
     */
    private inner class ItemHolder(context: Context) : ViewHolder(LinearLayout(context)) {
        private val cover = ImageView(context)
        private val title = TextView(context)
        private val status = TextView(context)
        private val listen = ImageButton(context).apply {
            id = com.nacion2.xalokpaper2.R.id.item_listen
            setImageResource(com.nacion2.xalokpaper2.R.drawable.ic_volume_up_black_24dp)
            contentDescription = context.getString(com.nacion2.xalokpaper2.R.string.btn_listen)
        }

        init {
            val layout = itemView as LinearLayout
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER_HORIZONTAL
            // 8 dp in pixels: at density 2.0 that is 16 px.
            val padding = (8 * resources.displayMetrics.density).toInt()
            layout.setPadding(padding, padding, padding, padding)
            layout.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            cover.adjustViewBounds = true
            cover.scaleType = ImageView.ScaleType.FIT_CENTER
            layout.addView(cover, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (160 * resources.displayMetrics.density).toInt()))
            layout.addView(title)
            layout.addView(status)
            layout.addView(listen)
        }

        fun bind(item: MyLibraryItem) {
            title.text = item.getTitle()
            val date = item.getIssueDate()
            // An incomplete download shows its progress (for example "42%") even when it has a
            // date; only a complete issue shows the date, and one without a date shows nothing.
            status.text = when {
                !item.isComplete() -> "${item.getProgress()}%"
                date != null -> DateFormat.getMediumDateFormat(context).format(date)
                else -> ""
            }
            cover.setImageBitmap(coverOf(item))
            val model = viewModel
            // Selected rows are marked activated and drawn half transparent.
            itemView.isActivated = model != null && item in model.selectedSet
            itemView.alpha = if (itemView.isActivated) 0.5f else 1f
            itemView.setOnClickListener {
                if (model != null && model.editMode) {
                    // The event carries the opposite of the item's current membership, so a tap
                    // selects an unselected item and deselects a selected one.
                    EventBus.instance.post(MyLibraryItemSelectedEvent(item, item !in model.selectedSet))
                } else {
                    (context as? IdleAwareActivity)?.let { NewspaperOpener.openIssueByDate(it, item.getCid(), date) }
                }
            }
            bindListenButton(item)
            // A long press turns edit mode on if it is off, then always posts a selection, never a
            // deselection; returning true consumes the press.
            itemView.setOnLongClickListener {
                if (model != null && !model.editMode) {
                    model.editMode = true
                    model.editModeSubject.onNext(true)
                }
                EventBus.instance.post(MyLibraryItemSelectedEvent(item, true))
                true
            }
        }

        /**
         * The issue's Listen (MyLibraryListItemView.bindListenButton's): enabled for an issue whose
         * articles can be read aloud, of a service found and not restricted; it opens the radio.
         */
        private fun bindListenButton(item: MyLibraryItem) {
            // Without a BaseActivity host the Listen button is left as it is.
            val host = context as? BaseActivity ?: return
            val serviceName = item.getServiceName()
            val manager = ServiceLocator.getInstance().getServiceManager()
            // The item's own service when it names one, otherwise the current service.
            val service = if (!serviceName.isNullOrEmpty()) manager.findByName(serviceName) else manager.getCurrentService()
            listen.isEnabled = service != null && !service.isRestricted && item.isRadioSupported()
            listen.alpha = if (listen.isEnabled) 1f else 0.4f
            listen.setOnClickListener(ListenClickListener(host, item, serviceName))
        }

        /** The issue's cover: its downloaded thumbnail, else the first page of its page images. */
        private fun coverOf(item: MyLibraryItem) = try {
            val thumbnail = item.getThumbnailFile()
            // The thumbnail wins; otherwise the first non-directory entry of the pages zip, in the
            // zip's entry order, is decoded.
            if (thumbnail.isFile) {
                // read as a stream (decodeFile's descriptor handling fails under the Robolectric host)
                thumbnail.inputStream().use { BitmapFactory.decodeStream(it) }
            } else if (item.getPagesFile().isFile) {
                ZipFile(item.getPagesFile()).use { zip ->
                    zip.entries().asSequence().firstOrNull { !it.isDirectory }
                        ?.let { entry -> zip.getInputStream(entry).use { BitmapFactory.decodeStream(it) } }
                }
            } else {
                // A null bitmap clears the cover.
                null
            }
        } catch (e: Exception) {
            // Any failure reading or decoding gives no cover instead of breaking the bind.
            timber.log.Timber.e(e)
            null
        }
    }

    companion object {
        /**
         * Used both for the grid's span and for dividing the screen width for thumbnails.
         */
        private const val COLUMNS = 2
    }
}
