package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The app's colour look-ups. */
object ColorResources {

    /** Colours read through the support library, so that themed colour lists resolve on every API level. */
    object Compat {
        @JvmStatic
        fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
    }
}
