package app.ui2

import android.content.Context
import androidx.annotation.StringRes

class StringResolver(val context: Context) {
    /**
     * Resolves through the held context, so that context's configuration applies.
     */
    fun getString(@StringRes resId: Int) = context.getString(resId)

    /** The same lookup under the second name the view models call. */
    fun getString2(@StringRes resId: Int): String = getString(resId)
}
