package app.ui2

import android.content.Context
import androidx.annotation.StringRes

class StringResolver(val context: Context) {
    /**
     * Resolves through the held context, so that context's configuration applies.
     */
    fun getString(@StringRes resId: Int) = context.getString(resId)
}
