package com.evsanor.android.core.cobranding.presentation

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.cobranding.CoBrandingConfigurationItem
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R

/**
 * The co-branding banner of the catalog screens: the sponsor's logo and title on its colour; a
 * tap opens the sponsor's link. It shows nothing until it is given a configuration.
 */
class CoBrandingBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val logo: ImageView
    private val title: TextView

    /** The configuration shown; null before the first. */
    var configuration: CoBrandingConfigurationItem? = null
        private set

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        LayoutInflater.from(context).inflate(R.layout.view_cobranding_banner, this)
        logo = findViewById(R.id.cobranding_logo)
        title = findViewById(R.id.cobranding_title)
    }

    /** Shows [item]: its title, logo, colour and link. */
    fun set(item: CoBrandingConfigurationItem) {
        configuration = item
        title.text = item.title
        title.visibility = if (item.title.isNullOrBlank()) View.GONE else View.VISIBLE
        val logoUrl = item.logoUrl
        if (logoUrl.isNullOrBlank()) {
            logo.visibility = View.GONE
        } else {
            logo.visibility = View.VISIBLE
            Glide.with(logo).load(logoUrl).into(logo)
        }
        val color = item.color?.let { runCatching { Color.parseColor(it) }.getOrNull() }
        if (color != null) setBackgroundColor(color) else background = null
        val link = item.link
        if (link.isNullOrBlank()) {
            setOnClickListener(null)
            isClickable = false
        } else {
            setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                runCatching { context.startActivity(intent) }.onFailure { timber.log.Timber.e(it) }
            }
        }
    }

    /** The banner of a co-branding row; the same as [set]. */
    fun setBanner(banner: CoBrandingConfigurationItem) = set(banner)
}
