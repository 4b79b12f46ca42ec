package app.newsfeed.factory

import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import app.ui.widgets.SectionBuilder

/** [SectionBuilder.addMaterialButton] with the margin names of the feed cards built in code. */
internal fun SectionBuilder.addMaterialButton(
    @StringRes text: Int,
    marginTop: Int,
    marginBottom: Int,
    listener: View.OnClickListener,
    @IdRes id: Int
) {
    addMaterialButton(text = text, topMargin = marginTop, bottomMargin = marginBottom, listener = listener, id = id)
}
