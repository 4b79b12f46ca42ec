package com.evsanor.android.core.cobranding.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nacion2.xalokpaper2.R

/**
 * The sponsor line of a sponsored book: "Brought to you by" over the sponsor's name. The screen
 * fills both texts through [binding].
 */
class MiroVikLogoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** The view's texts. */
    class Binding(root: LinearLayout) {
        val broughtByText: TextView = root.findViewById(R.id.mirovik_brought_by_text)
        val sponsorText: TextView = root.findViewById(R.id.mirovik_sponsor_text)
    }

    val binding: Binding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.view_mirovik_logo, this)
        binding = Binding(this)
    }
}
