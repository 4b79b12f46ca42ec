package com.evsanor.android.radio.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dradavo.MyLibraryItem
import pdf.PdfDocumentController
import radio.model.ArticleInfo
import radiodata.RadioItem

/**
 * The page of the issue behind the radio's current article: its page image (from the PDF,
 * [pdfController], where the device renders one) and the article's title over it.
 */
open class RadioPagePreview(context: Context) : FrameLayout(context) {
    var pdfController: PdfDocumentController? = null
    var libraryItem: MyLibraryItem? = null
    var radioItem: RadioItem? = null
    /** The article block marked on the page; -1: none. */
    var selectedIndex = -1

    val pageImage = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_CENTER; alpha = 0.3f }
    private val title = TextView(context).apply { gravity = Gravity.BOTTOM }

    init {
        addView(pageImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(title, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /** Shows the article the radio now reads. */
    open fun setArticle(article: ArticleInfo) {
        radioItem = article
        title.text = article.title
    }

    /** Shows an item of the programme (an article: its title). */
    fun showArticle(item: RadioItem) {
        if (item is ArticleInfo) setArticle(item) else radioItem = item
    }

    /** Fits the page image to the preview's width, keeping its proportions. */
    fun updateImageSize() {
        val drawable = pageImage.drawable ?: return
        if (drawable.intrinsicWidth <= 0 || width <= 0) return
        pageImage.layoutParams = pageImage.layoutParams.apply { height = width * drawable.intrinsicHeight / drawable.intrinsicWidth }
    }
}

/** The preview of a home feed's radio (no issue page behind its articles). */
class HomeFeedRadioPagePreview(context: Context) : RadioPagePreview(context)

/** A row of dots, one per article of the section, the current one selected. */
class DotPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var dots: ArrayList<View> = ArrayList()

    private var current = 0

    var currentItem: Int
        get() = current
        @JvmName("updateCurrentItem") set(value) = setCurrentItem(value)

    fun setCurrentItem(position: Int) {
        current = position
        dots.forEachIndexed { index, dot -> dot.isSelected = index == position }
    }
}
