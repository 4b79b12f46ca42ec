/*
 * Binds each language in items to a plain one-line row that shows its name. Every bind sets a new
 * LanguageClickListener built from this adapter and that row's language, so a recycled row's tap
 * follows the language it now shows.
 */
package io

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Language
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * Lists languages for one filter, as CategoryAdapter and CountryAdapter list categories and
 * countries. Each tap passes the tapped language together with this filter (LanguageClickListener).
 */
class LanguageAdapter(
    val filter: NewspaperFilter,
    private val items: ArrayList<Language>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnLanguageClickListener {
        fun onLanguageClick(language: Language, filter: NewspaperFilter)
    }

    /**
     * Null until a caller sets it; the adapter itself never assigns it.
     */
    var listener: OnLanguageClickListener? = null

    class LanguageViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * simple_list_item_1 is the platform layout whose single TextView has the id text1.
         */
        val titleView: TextView = rootView.findViewById(android.R.id.text1)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

    /**
     * The cast always holds, because onCreateViewHolder makes only LanguageViewHolder, whatever
     * the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val language = items[position]
        (holder as LanguageViewHolder).titleView.text = language.name
        holder.itemView.setOnClickListener(LanguageClickListener(this, language))
    }
}
