package hub

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * What the home screen's status view shows about an empty hub: nothing, or an icon with a message
 * once a load found no publications.
 */
sealed class HubEmptyState {
    object Hidden : HubEmptyState()

    class Shown(val icon: Icon, val message: HubStateText) : HubEmptyState()

    /** The status view's icons. */
    enum class Icon(@DrawableRes val iconRes: Int) {
        /** No publications to list. */
        NoPublications(android.R.drawable.ic_dialog_info)
    }
}

/** A text of the hub's status view: a string resource, or a text given as it is (e.g. the server's). */
class HubStateText(@StringRes val resId: Int = 0, val text: String? = null) {
    fun getString(context: Context): String = text ?: context.getString(resId)
}
