package views

import android.content.Context
import android.view.LayoutInflater

/** View helpers of the app's screens. */
object ViewUtils {

    /** The inflater of [context], themed as the context is. */
    @JvmStatic
    fun inflater(context: Context): LayoutInflater = LayoutInflater.from(context)
}
