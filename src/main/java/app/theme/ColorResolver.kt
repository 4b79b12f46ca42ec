package app.theme

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colours of the app's colour resources, as the context's configuration (day or night) has them. */
object ColorResolver {

    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @ColorRes color: Int): Int = ContextCompat.getColor(context, color)
}
