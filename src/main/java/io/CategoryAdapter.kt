/*
 * Shows a list of hub categories, each row giving the category name and count, and reports a
 * tapped row to the optional listener together with the filter the adapter was built with.
 */
package io

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CategoryInfo
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem

class CategoryAdapter(
    val filter: NewspaperFilter,
    private val categories: ArrayList<HubItem.Category>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the CategoryInfo of the tapped row rather than its HubItem wrapper, along with this
     * adapter's filter.
     */
    interface OnCategoryClickListener {
        fun onCategoryClick(category: CategoryInfo, filter: NewspaperFilter)
    }

    inner class CategoryViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView = rootView.findViewById<TextView>(R.id.title)
        val countView = rootView.findViewById<TextView>(R.id.count)
    }

    /**
     * CategoryClickListener reads this when a click happens, so setting or clearing it after
     * binding still takes effect; null drops clicks.
     */
    var listener: OnCategoryClickListener? = null

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.local_store_custom_category_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CategoryViewHolder
        val item = categories[position]
        holder.titleView.text = item.category.name
        holder.countView.text = item.category.count.toString()
        holder.itemView.apply {
            // A new listener is created on every bind so that a recycled row reports the item now
            // bound to it.
            setOnClickListener(CategoryClickListener(this@CategoryAdapter, item))
        }
    }
}
