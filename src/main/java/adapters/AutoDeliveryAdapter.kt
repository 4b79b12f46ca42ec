package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import lanlerix.IxnoTorSubscription

/**
 * The auto-delivery subscriptions of a service, one row each: the publication's title, its country
 * and language, and an unsubscribe button that hands the row's subscription to [listener].
 */
class AutoDeliveryAdapter : RecyclerView.Adapter<AutoDeliveryAdapter.ViewHolder>() {

    /** Told when the user asks to unsubscribe from a row's subscription. */
    interface Listener {
        fun onUnsubscribe(subscription: IxnoTorSubscription)
    }

    var listener: Listener? = null

    private val items = ArrayList<IxnoTorSubscription>()

    /** Replaces the rows with [subscriptions]. */
    fun setItems(subscriptions: List<IxnoTorSubscription>) {
        items.clear()
        items.addAll(subscriptions)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.ixnotor_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val subscription = items[position]
        holder.title.text = subscription.title
        holder.details.text = listOf(subscription.country, subscription.language)
            .filter { it.isNotEmpty() }
            .joinToString(" · ")
        holder.unsubscribe.setOnClickListener { listener?.onUnsubscribe(subscription) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.ixnotor_item_title)
        val details: TextView = view.findViewById(R.id.ixnotor_item_details)
        val unsubscribe: View = view.findViewById(R.id.ixnotor_item_unsubscribe)
    }
}
