package app.feed.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R

/**
 * The stories of one interests row ([section]): one title cell each, a click opens the story
 * through the row's feed callbacks. The row's list takes its cells from [pool], shared by all
 * interests rows.
 */
class InterestsAdapter(
    private val section: InterestsSectionViewHolder,
    pool: RecyclerView.RecycledViewPool,
) : RecyclerView.Adapter<InterestsAdapter.CellHolder>() {

    init {
        section.recyclerView.setRecycledViewPool(pool)
    }

    class CellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.article_title)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CellHolder =
        CellHolder(LayoutInflater.from(parent.context).inflate(R.layout.article_homefeed_interest_cell, parent, false))

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        val item = section.items[position]
        holder.titleView.text = item.getTitle()
        holder.itemView.setOnClickListener { view ->
            section.listener?.onArticleClick(item.article, view)
        }
    }

    override fun getItemCount(): Int = section.items.size
}
