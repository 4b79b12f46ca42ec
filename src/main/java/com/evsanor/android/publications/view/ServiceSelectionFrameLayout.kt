package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The frame of a publication cell's service choice (R.id.service_selection_root, with its
 * R.id.service_spinner): io.ServiceSpinnerUpdater shows the spinner, and gives the frame its bottom
 * spacing, when the publication comes from more than one service. The search lists' item
 * decorations leave it out.
 */
class ServiceSelectionFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
