/*
 * Binds DeviceItem rows into a RecyclerView through ListAdapter, which compares each submitted
 * list with the last one using Diff and rebinds only the rows that changed. Holder looks up a
 * row's three views once when the row is inflated. onBindViewHolder fills them from the item and
 * wires the button to the onDeactivate callback given at construction.
 */
package devicemanagement

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import items.DeviceItem

/**
 * The activated devices: each row shows the device's name, its client number and last use, and a
 * Deactivate button, except on this device's own row.
 */
class DeviceListAdapter(private val onDeactivate: (DeviceItem) -> Unit) :
    ListAdapter<DeviceItem, DeviceListAdapter.Holder>(Diff) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.device_name)
        val description: TextView = view.findViewById(R.id.device_description)
        val deactivate: View = view.findViewById(R.id.device_deactivate)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.device_management_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        // The current device's name is passed as the argument of the device_current string rather
        // than shown bare.
        holder.name.text = if (item.isCurrent) context.getString(R.string.device_current, item.name) else item.name
        // A device-limit answer gives no client number or date.
        holder.description.text = listOfNotNull(item.description?.takeIf { it.isNotEmpty() },
            item.date.takeIf { it.time > 0 }?.let { DateFormat.getDateFormat(context).format(it) }).joinToString(" · ")
        // Visibility is set on both branches because holders are recycled: a holder reused from
        // the current device's row would otherwise keep its button hidden.
        holder.deactivate.visibility = if (item.isCurrent) View.GONE else View.VISIBLE
        // The listener is replaced on every bind, so it always captures the item now in this row,
        // not one a recycled holder showed before.
        holder.deactivate.setOnClickListener { onDeactivate(item) }
    }

    private object Diff : DiffUtil.ItemCallback<DeviceItem>() {
        /**
         * Rows are matched by id, so a device whose name or date changed is rebound in place
         * rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: DeviceItem, newItem: DeviceItem) = oldItem.id == newItem.id
        /**
         * Uses DeviceItem's equals to decide whether a matched row needs rebinding.
         */
        override fun areContentsTheSame(oldItem: DeviceItem, newItem: DeviceItem) = oldItem == newItem
    }
}
