package com.evsanor.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.catalog.IssueDatesRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * A user's avatar: the user's photo, round, or the first letter of the name while there is none.
 * A relative photo address is read from the server's API.
 */
class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val initial = TextView(context).apply { gravity = Gravity.CENTER }
    private val photo = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }

    init {
        addView(initial, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(photo, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [name]'s avatar: the photo at [photoUrl], or the name's first letter without one. */
    fun setUser(name: String?, photoUrl: String?) {
        initial.text = name?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: ""
        if (photoUrl.isNullOrEmpty()) {
            clearPhoto()
            return
        }
        val url = if (photoUrl.startsWith("http")) photoUrl else IssueDatesRequest.serverUrl() + "api/" + photoUrl
        photo.visibility = View.VISIBLE
        Glide.with(this).load(url).apply(RequestOptions.circleCropTransform()).into(photo)
    }

    /** Shows no one: the photo load is cancelled and the texts cleared. */
    fun clear() {
        initial.text = ""
        clearPhoto()
    }

    private fun clearPhoto() {
        Glide.with(this).clear(photo)
        photo.visibility = View.GONE
    }
}
