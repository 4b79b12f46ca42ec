package app.collections2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.reading.nativeflow.model.Collection
import com.nacion2.xalokpaper2.R

/**
 * The user's collections as a list of check rows, to pick the ones an article or a page set is
 * saved in. [selectedItems] are the checked collections (at first those marked selected), and
 * [changedItems] the ones checked since the list was shown. [source] and [pageSet] are what is
 * being saved (the issue or collections source, and the page set, when pages are saved), [pages]
 * the page numbers; [collectionView] is true when the list belongs to the user's own page set or
 * article, whose collections can be changed.
 */
open class CollectionsBaseAdapter(
    items: List<*>?,
    val source: Any?,
    val pages: Set<*>?,
    val pageSet: Any?,
    val collectionView: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val selectedItems = HashSet<Collection>()

    /** The checked collections, as the save dialog reads them. */
    val selection: Set<Collection> get() = selectedItems
    val changedItems = HashSet<Collection>()

    /** The collections shown; a new list takes its selected ones as checked. */
    var items: List<*> = emptyList<Any>()
        set(value) {
            field = value
            value.filterIsInstance<Collection>().filter { it.selected }.forEach { selectedItems.add(it) }
        }

    init {
        this.items = items ?: emptyList<Any>()
    }

    /** The title of the list. */
    open fun titleRes(): Int = R.string.collections_title

    /** Makes one row. */
    open fun onCreateHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(inflater.inflate(R.layout.collections_list_item, parent, false))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(position)
    }

    override fun getItemCount(): Int = items.size

    /**
     * A collection row: its check box toggles the collection in the selection, and the action view
     * picks it.
     */
    open class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.collection_check)
        val title: TextView = view.findViewById(R.id.collection_title)
        val actionView: View = view.findViewById(R.id.collection_action)

        /** The list this row is shown in. */
        val adapter: CollectionsBaseAdapter
            get() = bindingAdapter as CollectionsBaseAdapter

        open fun bind(position: Int) {
            val collection = adapter.items[position] as Collection
            title.text = collection.name
            checkBox.isChecked = adapter.selectedItems.contains(collection)
            checkBox.setOnClickListener { onCheckChanged(collection) }
            itemView.setOnClickListener { onItemSelected(collection) }
            // The action view opens the collection's form (rename).
            actionView.setOnClickListener(CollectionItemClickListener(this, position, collection))
        }

        /** The check box was tapped: the collection joins or leaves the selection. */
        fun onCheckChanged(collection: Collection) {
            val adapter = adapter
            if (checkBox.isChecked) {
                adapter.selectedItems.add(collection)
                adapter.changedItems.add(collection)
            } else {
                adapter.selectedItems.remove(collection)
                adapter.changedItems.remove(collection)
            }
        }

        /** The action view picked the collection. */
        open fun onItemSelected(collection: Collection) {
            onCollectionSelected(collection)
        }

        /** Picking a collection checks or unchecks it, as a tap on its check box does. */
        open fun onCollectionSelected(collection: Collection) {
            checkBox.performClick()
        }
    }

    /** A row showing a collection's picture, scaled to the row's height once loaded. */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.collection_image)
    }
}
