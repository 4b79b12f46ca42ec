/*
 * Builds a vertical LinearLayout in code for cards and dialogs, adding one child per add call in
 * call order. Resource-id overloads forward to the general addText and addCardTitle, which take
 * text as Any?, so every text row goes through createTextView; buttons go through createButton,
 * and each child's margins through createLayoutParams, which centres it horizontally. The style
 * flags are read once, at construction: with the STYLE_SHADOW bit set, every text view made by
 * createTextView gets a drop shadow, while buttons and switch rows get none. The caller takes the
 * filled container, or prop, and places it in its own layout.
 */
package app.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.button.MaterialButton
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import app.issue.ToggleClickListener
import androidx.core.content.ContextCompat

/**
 * Builder for a section container
 */
class SectionBuilder(val context: Context, styleFlags: Int) {
    /**
     * Color.WHITE is -1 as an Int, the same value the color parameters default to, so passing
     * white and passing nothing both end in this color.
     */
    val defaultTextColor = Color.WHITE
    /**
     * Text color of borderless buttons, read from resources when the builder is made.
     */
    val accentColor = ContextCompat.getColor(context, R.color.main_green)
    /**
     * Example: styleFlags 9 (8 + 1) gives 9 and 8 = 8, so shadows are on; styleFlags 4 gives 0, so
     * they are off.
     */
    val shadowEnabled = (styleFlags and STYLE_SHADOW) != 0
    val resources = context.resources
    /**
     * Clickable, so the section itself takes taps on its empty space instead of letting them reach
     * views behind it.
     */
    val container = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        isClickable = true
    }

    /** A section without style flags (no text shadows), as the feed's code-built cards use. */
    constructor(context: Context) : this(context, 0)

    /** The section's view: the vertical container every add… call fills. */
    val prop: LinearLayout
        get() = container

    /** The feed cards' title: [fontSize] in pixels, [fontFamily] in the typeface [style]. */
    fun addCardTitle(
        @StringRes text: Int,
        marginTop: Int,
        marginBottom: Int,
        fontSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
        fontFamily: Typeface? = Typeface.SANS_SERIF,
        textColor: Int = Color.WHITE,
        style: Int = Typeface.BOLD,
        @IdRes id: Int = 0
    ) {
        // The cast to Any? together with the named arguments picks the general addCardTitle
        // overload below, not this one; Typeface.create merges the family with style, e.g.
        // SANS_SERIF with BOLD gives bold sans-serif.
        addCardTitle(text = text as Any?, topMargin = marginTop, bottomMargin = marginBottom, textSize = fontSize,
            typeface = Typeface.create(fontFamily, style), color = textColor, id = id)
    }

    /** The feed cards' text in the typeface style [textStyle]. */
    fun addText(
        @StringRes text: Int,
        marginTop: Int,
        marginBottom: Int,
        textColor: Int = Color.WHITE,
        textStyle: Int = Typeface.NORMAL,
        maxWidth: Int = 0,
        @IdRes id: Int = 0
    ) {
        // maxWidth above 0 makes the view wrap its text up to that many pixels (600 gives at most
        // 600 px); 0 stretches it to the full section width, less the 8 dp side margins.
        val textPart = createTextView(
            text = text,
            textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
            typeface = Typeface.create(Typeface.SANS_SERIF, textStyle),
            textColor = if (textColor == Color.WHITE) defaultTextColor else textColor,
            gravity = Gravity.CENTER_HORIZONTAL,
            topMargin = marginTop,
            bottomMargin = marginBottom,
            leftMargin = DeviceInfo.dpToPx(8),
            rightMargin = DeviceInfo.dpToPx(8),
            maxWidth = maxWidth,
            width = if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            id = id
        )
        container.addView(textPart)
    }

    /** A centred paragraph (the free-trial screen's caption), kept paddingL and paddingR from the section's sides. */
    fun addText(@StringRes text: Int, marginTop: Int, marginBottom: Int, paddingL: Int, paddingR: Int, @IdRes id: Int = 0) {
        // paddingL and paddingR become the text view's left and right margins, not its padding.
        addText(text = text as Any?, topMargin = marginTop, bottomMargin = marginBottom, leftMargin = paddingL, rightMargin = paddingR, id = id)
    }

    /** An image [marginTop] pixels below the view before it. */
    fun addImage(@DrawableRes image: Int, marginTop: Int) {
        // addImage appends the image last, so the last child is that image, and its params are the
        // LinearLayout.LayoutParams that createLayoutParams made; the top margin can only be set
        // after the add, once the child exists.
        addImage(image)
        (container.getChildAt(container.childCount - 1).layoutParams as LinearLayout.LayoutParams).topMargin = marginTop
    }

    fun addMaterialButton(
        @StringRes text: Int,
        topMargin: Int,
        bottomMargin: Int = 0,
        listener: View.OnClickListener,
        @IdRes id: Int
    ) {
        // A fixed 280 by 52 dp box converted to pixels for the device, with text in
        // defaultTextColor and the theme's materialButtonStyle.
        val width = DeviceInfo.dpToPx(280)
        val height = DeviceInfo.dpToPx(52)
        val button = createButton(
            text = text,
            style = R.attr.materialButtonStyle,
            textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
            textColor = defaultTextColor,
            topMargin = topMargin,
            bottomMargin = bottomMargin,
            width = width,
            height = height,
            id = id,
            listener = listener
        )
        container.addView(button)
    }

    fun addBorderlessButton(
        @StringRes text: Int,
        listener: View.OnClickListener,
        @IdRes id: Int
    ) {
        // The same 280 by 52 dp box as the material button, but with no margins, the theme's
        // borderless style and text in accentColor.
        val width = DeviceInfo.dpToPx(280)
        val height = DeviceInfo.dpToPx(52)
        val button = createButton(
            text = text,
            style = R.attr.borderlessButtonStyle,
            textSize = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
            textColor = accentColor,
            topMargin = 0,
            bottomMargin = 0,
            width = width,
            height = height,
            id = id,
            listener = listener
        )
        container.addView(button)
    }

    /** A dialog's title (the push notifications prompt) with [height] pixels of space below it. */
    fun addCardTitle(@StringRes textResourceId: Int, height: Int, textColor: Int) {
        // The named arguments topMargin and bottomMargin exist only on the Any? overload, so this
        // call can't resolve back to itself.
        addCardTitle(text = textResourceId as Any?, topMargin = 0, bottomMargin = height, color = textColor)
    }

    /** A dialog's paragraph with [height] pixels of space below it. */
    fun addText(@StringRes textResourceId: Int, height: Int, textColor: Int) {
        // The text takes the general overload's defaults: 8 dp side margins, horizontally centred
        // and the default text size.
        addText(text = textResourceId as Any?, topMargin = 0, bottomMargin = height, color = textColor)
    }

    /** A dialog's main button with [height] pixels of space below it. */
    fun addMaterialButton(@StringRes textResourceId: Int, height: Int, onClickListener: View.OnClickListener) {
        // An id of 0 makes createButton leave the button without an id.
        addMaterialButton(text = textResourceId, topMargin = 0, bottomMargin = height, listener = onClickListener, id = 0)
    }

    /** A dialog's second (borderless) button. */
    fun addBorderlessButton(@StringRes resource: Int, onClickListener: View.OnClickListener) {
        // No margins above or below and no id.
        addBorderlessButton(text = resource, listener = onClickListener, id = 0)
    }

    fun addSwitch(
        title: String,
        description: String,
        bottomMargin: Int,
        listener: CompoundButton.OnCheckedChangeListener,
        @IdRes id: Int,
        titleColor: Int = Color.WHITE
    ) {
        // The width is fixed at 328 dp. Inflating with container but without attaching uses
        // container only to build the layout's params, which are replaced below.
        val width = DeviceInfo.dpToPx(328)
        val switchParent = LayoutInflater.from(context)
            .inflate(R.layout.switch_compat_with_title, container, false)
        val switchCompat: SwitchCompat =
            switchParent.findViewById(R.id.switch_compat_with_title_switchcompat)
        val titleTextView: TextView = switchParent.findViewById(R.id.switch_compat_with_title_title)
        val descTextView: TextView =
            switchParent.findViewById(R.id.switch_compat_with_title_description)
        val descContainer: View =
            switchParent.findViewById(R.id.switch_compat_with_title_description_container)
        // Taps on the description area are handed to a ToggleClickListener built around this
        // switch.
        descContainer.setOnClickListener(ToggleClickListener(1, switchCompat))
        titleTextView.text = title
        descTextView.text = description
        // -1 (white) keeps the layout's own text colors
        if (titleColor != Color.WHITE) {
            titleTextView.setTextColor(titleColor)
            descTextView.setTextColor(titleColor)
        }
        // Blank on and off texts, so the switch has no label text to draw.
        switchCompat.textOn = ""
        switchCompat.textOff = ""
        switchCompat.setOnCheckedChangeListener(listener)

        // The id goes to the switch, not the row, so a lookup by it finds the SwitchCompat; 0
        // leaves the layout's own id in place.
        if (id != 0) {
            switchCompat.id = id
        }

        // Replaces the inflater's params with centred LinearLayout params: fixed width,
        // wrap-content height and only a bottom margin.
        switchParent.layoutParams = createLayoutParams(
            width = width,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            topMargin = 0,
            bottomMargin = bottomMargin,
            leftMargin = 0,
            rightMargin = 0
        )
        container.addView(switchParent)
    }

    /**
     * The general text row that every text overload ends in, where text is a string resource id
     * (Int) or a String. The typeface is always sans-serif normal. maxWidth above 0 wraps the text
     * up to that width; otherwise the row takes the full width.
     */
    fun addText(
        text: Any?,
        topMargin: Int,
        bottomMargin: Int = 0,
        color: Int = Color.WHITE,
        gravity: Int = Gravity.CENTER_HORIZONTAL,
        leftMargin: Int = DeviceInfo.dpToPx(8),
        rightMargin: Int = DeviceInfo.dpToPx(8),
        maxWidth: Int = 0,
        textSizePx: Float = resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
        @IdRes id: Int = 0
    ) {
        val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)

        val textPart = createTextView(
            text = text,
            textSize = textSizePx,
            typeface = typeface,
            textColor = if (color == Color.WHITE) defaultTextColor else color,
            gravity = gravity,
            topMargin = topMargin,
            bottomMargin = bottomMargin,
            leftMargin = leftMargin,
            rightMargin = rightMargin,
            maxWidth = maxWidth,
            width = if (maxWidth > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            id = id
        )
        container.addView(textPart)
    }

    /**
     * The general title row is always full width with no side margins, so centred text uses the
     * whole section; a null typeface falls back to bold sans-serif, the same as the default.
     */
    fun addCardTitle(
        text: Any?,
        topMargin: Int,
        bottomMargin: Int = 0,
        textSize: Float = resources.getDimensionPixelSize(R.dimen.card_title_size).toFloat(),
        typeface: Typeface? = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
        color: Int = Color.WHITE,
        gravity: Int = Gravity.CENTER_HORIZONTAL,
        @IdRes id: Int = 0
    ) {
        val textPart = createTextView(
            text = text,
            textSize = textSize,
            typeface = typeface ?: Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
            textColor = if (color == Color.WHITE) defaultTextColor else color,
            gravity = gravity,
            topMargin = topMargin,
            bottomMargin = bottomMargin,
            leftMargin = 0,
            rightMargin = 0,
            maxWidth = 0,
            width = ViewGroup.LayoutParams.MATCH_PARENT,
            height = ViewGroup.LayoutParams.WRAP_CONTENT,
            id = id
        )
        container.addView(textPart)
    }

    /**
     * The image keeps its own size and is centred; bottomMargin spaces it from the next child.
     */
    fun addImage(@DrawableRes image: Int, bottomMargin: Int = 0, tint: Int = Color.WHITE) {
        val imageView = AppCompatImageView(context).apply {
            setImageResource(image)
            layoutParams = createLayoutParams(
                width = ViewGroup.LayoutParams.WRAP_CONTENT,
                height = ViewGroup.LayoutParams.WRAP_CONTENT,
                topMargin = 0,
                bottomMargin = bottomMargin,
                leftMargin = 0,
                rightMargin = 0
            )
            // -1 (white) means no tint
            if (tint != Color.WHITE) {
                setColorFilter(tint)
            }

        }
        container.addView(imageView)
    }

    /**
     * Here gravity is the child's layout gravity in the vertical container: it centres a child
     * narrower than the section (wrap-content or fixed width) and changes nothing for a full-width
     * one.
     */
    fun createLayoutParams(
        width: Int,
        height: Int,
        topMargin: Int,
        bottomMargin: Int,
        leftMargin: Int,
        rightMargin: Int
    ): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(width, height).apply {
            this.topMargin = topMargin
            this.bottomMargin = bottomMargin
            this.leftMargin = leftMargin
            this.rightMargin = rightMargin
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    fun createTextView(
        text: Any?,
        textSize: Float,
        typeface: Typeface?,
        textColor: Int,
        gravity: Int,
        topMargin: Int,
        bottomMargin: Int,
        leftMargin: Int,
        rightMargin: Int,
        maxWidth: Int,
        width: Int,
        height: Int,
        @IdRes id: Int
    ): AppCompatTextView {
        return AppCompatTextView(context).apply {
            // As with the switch, 0 leaves the view without an id: views sharing an id of 0 would
            // restore each other's saved state when the screen is made again (a rotation).
            if (id != 0) this.id = id
            setTextColor(textColor)
            // Only an Int, read as a string resource id, or a String sets text; any other value,
            // null or a non-String CharSequence included, leaves the view empty.
            when (text) {
                is Int -> setText(text)
                is String -> setText(text)
            }
            // The sizes come from getDimensionPixelSize already in pixels, so they are set as
            // pixels rather than scaled again as sp.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            setTypeface(typeface)
            this.gravity = gravity
            // Only a gravity of exactly LEFT or START aligns to the view's start; any other value,
            // combined ones such as START with TOP included, centres the text.
            textAlignment = if (gravity == Gravity.LEFT || gravity == Gravity.START) {
                View.TEXT_ALIGNMENT_VIEW_START
            } else {
                View.TEXT_ALIGNMENT_CENTER
            }
            layoutParams = createLayoutParams(
                width = width,
                height = height,
                topMargin = topMargin,
                bottomMargin = bottomMargin,
                leftMargin = leftMargin,
                rightMargin = rightMargin
            )
            // 0 keeps the view's default of no maximum width.
            if (maxWidth > 0) {
                this.maxWidth = maxWidth
            }
            if (shadowEnabled) {
                // The shadow has a 4 dp blur and sits 2 dp down with no sideways offset, in black
                // at alpha 51 of 255, about 20 percent opacity.
                val shadowRadius = DeviceInfo.dpToPx(4).toFloat()
                val dx = 0F
                val dy = DeviceInfo.dpToPx(2).toFloat()
                val shadowColor = Color.argb(51, 0, 0, 0)
                setShadowLayer(shadowRadius, dx, dy, shadowColor)
            }
        }
    }

    fun createButton(
        @StringRes text: Int,
        @AttrRes style: Int,
        textSize: Float,
        textColor: Int,
        topMargin: Int,
        bottomMargin: Int,
        width: Int,
        height: Int,
        @IdRes id: Int,
        listener: View.OnClickListener?
    ): MaterialButton {
        // The third argument is a theme attribute, so the theme's style for it sets the look
        // before the lines below override text color and size.
        return MaterialButton(context, null, style).apply {
            if (id != 0) this.id = id
            setTextColor(textColor)
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            layoutParams = createLayoutParams(
                width = width,
                height = height,
                topMargin = topMargin,
                bottomMargin = bottomMargin,
                leftMargin = 0,
                rightMargin = 0
            )
            // A null listener leaves the button without a click handler.
            setOnClickListener(listener)
        }
    }

    companion object {
        /**
         * Bit 3 of styleFlags; this class reads no other bit.
         */
        const val STYLE_SHADOW = 1 shl 3 // 8
    }
}
