/*
 * Lists countries with their name, a locale-formatted count and a flag image loaded through Glide,
 * and reports a tapped row to the optional listener with the adapter's filter. Only one row layout
 * is inflated, whatever viewType is passed.
 */
package io

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.Country
import imageloader.CountryFlagKey
import app.imageloader.CountryFlagRepository
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.NewspaperFilter
import java.text.NumberFormat

class CountryAdapter(
        val filter: NewspaperFilter,
        private val items: ArrayList<Country>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE = 0
    }

    inner class CountryViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView = rootView.findViewById<TextView>(R.id.title)
        val countView = rootView.findViewById<TextView>(R.id.count)
        val flagView = rootView.findViewById<ImageView>(R.id.flag)
    }

    /**
     * The click lambda reads this when a click happens, so changing it after binding affects rows
     * already shown.
     */
    var listener: OnCountryClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CountryViewHolder(
                LayoutInflater.from(parent.context).inflate(
                        R.layout.local_store_country_item,
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CountryViewHolder
        val country = items[position]
        holder.titleView.text = country.name
        // NumberFormat.getInstance uses the default locale, so a count of 12345 may show as 12,345
        // or 12.345.
        holder.countView.text = NumberFormat.getInstance().format(country.count)
        // The Glide model pairs the flag URL with the country code in a CountryFlagKey, and a new
        // CountryFlagRepository is built on every bind; loading into flagView replaces any earlier
        // request on that view.
        country.let { countryImpl ->
            Glide.with(holder.flagView).load(CountryFlagKey(CountryFlagRepository().getCountryFlagUrl(countryImpl), countryImpl.code)).into(holder.flagView)
        }


        holder.itemView.apply {
            setOnClickListener {
                listener?.onCountryClick(country, filter)
            }
        }
    }

    interface OnCountryClickListener {
        fun onCountryClick(country: Country, filter: NewspaperFilter)
    }
}
