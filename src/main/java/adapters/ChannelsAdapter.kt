/*
 * Shows a flat list of header and channel rows. setItems replaces the whole list and redraws it,
 * getItemViewType sorts rows into headers (0) and channels (1), and binding wires only channel
 * rows to the listener.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import channels.list.ChannelListItem
import com.evsanor.android.core.catalog.Publication
import com.nacion2.xalokpaper2.R

/**
 * The RSS channels list: the section headers and one row per channel (its publication's title); a
 * tapped channel goes to [listener].
 */
class ChannelsAdapter : RecyclerView.Adapter<ChannelsAdapter.ViewHolder>() {

    /** Told which channel the user picked. */
    interface Listener {
        fun onNewspaperSelected(newspaper: Publication)
    }

    var listener: Listener? = null

    private val items = ArrayList<ChannelListItem<*>>()

    /** Replaces the rows with [channels]. */
    fun setItems(channels: List<ChannelListItem<*>>) {
        items.clear()
        items.addAll(channels)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position] is ChannelListItem.Header) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = if (viewType == 0) R.layout.oem_channels_header else R.layout.oem_channels_item
        // Both layouts must have a TextView as their root, or this cast fails.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (val item = items[position]) {
            is ChannelListItem.Header -> {
                holder.title.text = item.value
                // Clears any click listener a recycled channel row still carries, so tapping a
                // header selects nothing.
                holder.title.setOnClickListener(null)
            }
            is ChannelListItem.Source -> {
                holder.title.text = item.value.title
                // The listener is read at tap time, so one set after binding still receives the
                // tap.
                holder.title.setOnClickListener { listener?.onNewspaperSelected(item.value) }
            }
        }
    }

    class ViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
}
