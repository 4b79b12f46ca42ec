package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dradavo.MyLibraryItem
import app.ui.listeners.ClickListener2
import bus.EventBus
import com.nacion2.xalokpaper2.R
import events.PanelEvent

/**
 * The page reader's toolbar: a top row with the issue title and the page actions (listen, smart
 * view, copy, bookmark, more) and a bottom row with the page mode (single or double page) and the
 * navigation panel's toggle. A tap posts a [PanelEvent] on the app's event bus, which the reader
 * acts on.
 */
class PageViewToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val topRow = LinearLayout(context)
    private val bottomRow = LinearLayout(context)
    private val titleView = TextView(context)
    private val doublePageButton = TextView(context)
    private val navigationPanelButton = TextView(context)
    private var item: MyLibraryItem? = null
    private var doublePage = false
    private var doublePageVisible = true
    private var navigationPanelHidden = false

    @JvmField val listenButton: ImageView? = ImageView(context)
    @JvmField val smartViewButton: View? = TextView(context)
    @JvmField val smartViewDivider: View? = View(context)
    @JvmField val copyButton: View? = TextView(context)
    @JvmField val bookmarkButton: ImageView? = ImageView(context)
    private val moreButton = ImageView(context)

    init {
        orientation = VERTICAL
        topRow.orientation = HORIZONTAL
        topRow.gravity = Gravity.CENTER_VERTICAL
        bottomRow.orientation = HORIZONTAL
        bottomRow.gravity = Gravity.CENTER_VERTICAL
        titleView.setSingleLine()
        titleView.setOnClickListener { post(PanelEvent.PanelMode.Title, it) }
        topRow.addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))

        listenButton!!.setImageResource(R.drawable.ic_volume_up_black_24dp)
        listenButton.setOnClickListener { post(PanelEvent.PanelMode.Radio, it) }
        topRow.addView(listenButton)
        (smartViewButton as TextView).setText(R.string.btn_text_smart)
        smartViewButton.setOnClickListener { post(PanelEvent.PanelMode.TextView, it) }
        topRow.addView(smartViewButton)
        topRow.addView(smartViewDivider, LayoutParams(1, LayoutParams.MATCH_PARENT))
        (copyButton as TextView).setText(R.string.reader_copy)
        copyButton.setOnClickListener { post(PanelEvent.PanelMode.Share, it) }
        topRow.addView(copyButton)
        bookmarkButton!!.setImageResource(R.drawable.ic_bookmark)
        bookmarkButton.setOnClickListener { post(PanelEvent.PanelMode.Bookmarks, it) }
        topRow.addView(bookmarkButton)
        moreButton.id = R.id.tools_more
        moreButton.setImageResource(R.drawable.ic_menu_24dp)
        // The first commit's More listener: the reader's More menu, hanging from the tapped button.
        moreButton.setOnClickListener(ClickListener2(this, 1))
        topRow.addView(moreButton)

        doublePageButton.setOnClickListener { post(PanelEvent.PanelMode.PageMode, it) }
        bottomRow.addView(doublePageButton)
        navigationPanelButton.setText(R.string.reader_pages)
        navigationPanelButton.setOnClickListener { post(PanelEvent.PanelMode.PageSlider, it) }
        bottomRow.addView(navigationPanelButton)

        addView(topRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(bottomRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        updateDoublePageButton()
    }

    fun setItem(item: MyLibraryItem?) {
        this.item = item
        if (item != null) setTitle(item.title)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    /** Whether the page mode toggle shows at all (landscape only). */
    fun setDoublePageVisibility(visible: Boolean) {
        doublePageVisible = visible
        doublePageButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The toggle's state: double page on or off. */
    fun setDoublePage(doublePage: Boolean) {
        this.doublePage = doublePage
        updateDoublePageButton()
    }

    /** The same as [setDoublePage], from the render view shown. */
    fun setDoublePageMode(doublePage: Boolean) = setDoublePage(doublePage)

    /** No navigation panel in this reader (documents, or the panel is off): its toggle goes. */
    fun hideNavigationPanel() {
        navigationPanelHidden = true
        navigationPanelButton.visibility = View.GONE
    }

    fun setBottomVisibility(visible: Boolean) = setBottomVisibility(visible, false)

    /** The bottom row shows in the page view; [hideAll] also takes the top row's page actions away. */
    fun setBottomVisibility(visible: Boolean, hideAll: Boolean) {
        bottomRow.visibility = if (visible) View.VISIBLE else View.GONE
        if (hideAll) {
            listenButton?.visibility = View.GONE
            smartViewButton?.visibility = View.GONE
            smartViewDivider?.visibility = View.GONE
            copyButton?.visibility = View.GONE
            bookmarkButton?.visibility = View.GONE
        }
    }

    fun setTopVisibility(visible: Boolean) {
        topRow.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Asks the reader to open [mode]'s panel, hanging from [anchor] when it is a popup. */
    fun openPanel(mode: PanelEvent.PanelMode, anchor: View?) {
        EventBus.instance.post(PanelEvent(mode, anchor))
    }

    private fun post(mode: PanelEvent.PanelMode, anchor: View?) = openPanel(mode, anchor)

    companion object {
        /** A toolbar button tapped through another view (its click listeners): the button's request. */
        @JvmStatic
        fun handleItemClick(mode: PanelEvent.PanelMode, anchor: View?) {
            EventBus.instance.post(PanelEvent(mode, anchor))
        }
    }

    private fun updateDoublePageButton() {
        doublePageButton.setText(if (doublePage) R.string.reader_single_page else R.string.reader_double_page)
        doublePageButton.visibility = if (doublePageVisible) View.VISIBLE else View.GONE
    }
}
