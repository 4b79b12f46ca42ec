package com.evsanor.android.books

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.nacion2.xalokpaper2.R

/** A line of the book details: one genre of the book, as a link to the genre's books. */
class BookCategoryTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.default_text_size))
        setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorSecondary))
        val padding = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing) / 2
        setPadding(padding, padding, padding, padding)
        isClickable = true
    }
}
