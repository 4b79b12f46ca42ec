package app.ui.widgets

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/*
 * The section builder as the onboarding screens use it (the email consent screen): plain style,
 * each part placed by the space above it (topPadding, in pixels) and coloured with one text
 * colour. Built on SectionBuilder's own parts.
 */

/** The section's view: the vertical container the parts are added to. */
val SectionBuilder.root: LinearLayout
    get() = container

/** Sets the space above the part last added. */
private fun SectionBuilder.placeLast(topPadding: Int) {
    val last = container.getChildAt(container.childCount - 1) ?: return
    (last.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topPadding
}

/** An image, tinted with tintColor (white: untinted). */
fun SectionBuilder.addImage(@DrawableRes drawable: Int, topPadding: Int, tintColor: Int = Color.WHITE) {
    addImage(image = drawable, tint = tintColor)
    placeLast(topPadding)
}

/** A bold title line. */
fun SectionBuilder.addTitle(@StringRes text: Int, topPadding: Int, textColor: Int = Color.WHITE) {
    addCardTitle(text = text, topMargin = topPadding, color = textColor)
}

/** A centred paragraph, kept leftPadding and rightPadding from the section's sides. */
fun SectionBuilder.addText(
    @StringRes text: Int,
    topPadding: Int,
    textColor: Int = Color.WHITE,
    leftPadding: Int = 0,
    rightPadding: Int = 0
) {
    addText(
        text = text,
        topMargin = topPadding,
        color = textColor,
        gravity = Gravity.CENTER_HORIZONTAL,
        leftMargin = leftPadding,
        rightMargin = rightPadding
    )
}

/** A switch with its header and description; the switch takes the id switchId. */
fun SectionBuilder.addSwitch(
    header: String,
    description: String,
    topPadding: Int,
    listener: CompoundButton.OnCheckedChangeListener,
    @IdRes switchId: Int,
    textColor: Int = Color.WHITE
) {
    addSwitch(
        title = header,
        description = description,
        bottomMargin = 0,
        listener = listener,
        id = switchId,
        titleColor = textColor
    )
    placeLast(topPadding)
}

/** The section's main button (the material button style), with the id btnId. */
fun SectionBuilder.addButton(
    @StringRes text: Int,
    topPadding: Int,
    listener: View.OnClickListener,
    @IdRes btnId: Int
) {
    addMaterialButton(text = text, topMargin = topPadding, listener = listener, id = btnId)
}
