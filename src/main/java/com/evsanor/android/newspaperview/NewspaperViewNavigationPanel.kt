package com.evsanor.android.newspaperview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dradavo.MyLibraryItem
import bus.EventBus
import com.evsanor.android.NewspaperView
import com.evsanor.android.view.CalendarView
import com.nacion2.xalokpaper2.R
import events.PanelEvent
import navactions.NavigationActionHandler

/**
 * The page reader's navigation panel (at the bottom on tablets, in the drawer on phones): the
 * issue's title, its actions (page view, text view, radio, favourite, font size, more), a strip of
 * the issue's pages that follows the render view's scrolling, and the issue calendar.
 * An action tap posts a [PanelEvent] on the app's event bus, which the reader acts on; a page tap
 * opens that page.
 */
open class NewspaperViewNavigationPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private var mItem: MyLibraryItem? = null

    /** The open issue; set by the reader before the panel is used. */
    val item: MyLibraryItem
        get() = mItem!!

    /** Auto scrolling stops while the user scrolls the strip; a touch of the reader resumes it. */
    @JvmField var autoScrollPaused = false

    /** The reader is being touched. */
    @JvmField var touching = false

    private val titleView = TextView(context)
    private val actionsRow = LinearLayout(context)
    private val pagesScroll = HorizontalScrollView(context)
    private val pagesStrip = LinearLayout(context)
    private val calendarView = CalendarView(context)
    private val moreView = ImageView(context)
    private val favoriteView = ImageView(context)
    private val actions = LinkedHashMap<PanelEvent.PanelMode, View>()
    private var navigationHandler: NavigationActionHandler? = null
    private var autoScrollEnabled = true
    private var expanded = true
    private var flowMode = true

    /** The action buttons, in panel order. */
    val actionViews: Collection<View>
        get() = actions.values

    /** Width of the page strip's content, the range the render view's position maps onto. */
    val maxWidth: Float
        get() = Math.max(1, pagesStrip.width - pagesScroll.width).toFloat()

    init {
        orientation = VERTICAL
        titleView.setSingleLine()
        titleView.setPadding(16, 8, 16, 8)
        titleView.setOnClickListener { post(PanelEvent.PanelMode.Title, it) }
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        actionsRow.orientation = HORIZONTAL
        actionsRow.gravity = Gravity.CENTER_VERTICAL
        addAction(PanelEvent.PanelMode.PageView, textAction(R.string.reader_page_view))
        addAction(PanelEvent.PanelMode.TextView, textAction(R.string.btn_text_smart))
        addAction(PanelEvent.PanelMode.Radio, imageAction(R.drawable.ic_volume_up_black_24dp))
        favoriteView.setImageResource(R.drawable.ic_favorite_empty)
        addAction(PanelEvent.PanelMode.Favorites, favoriteView)
        addAction(PanelEvent.PanelMode.FontDecrease, textAction(R.string.reader_font_decrease))
        addAction(PanelEvent.PanelMode.FontIncrease, textAction(R.string.reader_font_increase))
        moreView.setImageResource(R.drawable.ic_menu_24dp)
        addAction(PanelEvent.PanelMode.More, moreView)
        addView(actionsRow, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        pagesStrip.orientation = HORIZONTAL
        pagesScroll.isHorizontalScrollBarEnabled = false
        pagesScroll.addView(pagesStrip)
        pagesScroll.setOnTouchListener { _, _ ->
            autoScrollPaused = true
            false
        }
        addView(pagesScroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(calendarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItem(item: MyLibraryItem?) {
        mItem = item
        if (item != null) {
            setTitle(item.title)
            fillPages(item.getPageCount())
        }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun getCalendarView(): CalendarView = calendarView

    /** The view the reader's action menu hangs from. */
    fun getMoreView(): View = moreView

    fun setNavigationHandler(handler: NavigationActionHandler?) {
        navigationHandler = handler
        handler?.activity = context as? app.issue.IdleAwareActivity
    }

    /** Switches the reader to [mode] as a tap on that action does (e.g. a card's Listen: Radio). */
    fun setPanelMode(mode: PanelEvent.PanelMode) {
        post(mode, null)
    }

    fun setActionVisibility(mode: PanelEvent.PanelMode, visible: Boolean) {
        actions[mode]?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setIsFavorite(favorite: Boolean) {
        favoriteView.setImageResource(if (favorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
    }

    /** In the page view (true) the strip of pages shows; in the text flow it does not. */
    fun setFlowMode(pageView: Boolean) {
        flowMode = pageView
        pagesScroll.visibility = if (pageView && expanded) View.VISIBLE else View.GONE
    }

    fun setAutoScrollEnabled(enabled: Boolean) {
        autoScrollEnabled = enabled
    }

    /** Scrolls the strip to [fraction] (0: start, 1: end) of its range, unless the user holds it. */
    fun scrollToFraction(fraction: Float) {
        if (!autoScrollEnabled || autoScrollPaused) return
        val clamped = Math.max(0f, Math.min(1f, fraction))
        pagesScroll.scrollTo((clamped * maxWidth).toInt(), 0)
    }

    /** Moves the strip by [offset] px, following the render view, unless the user holds it. */
    fun scrollByOffset(offset: Float) {
        if (!autoScrollEnabled || autoScrollPaused) return
        pagesScroll.scrollBy(offset.toInt(), 0)
    }

    /** Scrolls the strip to x [position], at once or [smooth]ly. */
    fun scrollTo(position: Int, smooth: Boolean) {
        if (smooth) pagesScroll.smoothScrollTo(position, 0) else pagesScroll.scrollTo(position, 0)
    }

    /** The reader's touch ended: the strip follows the render view again. */
    fun onTouchFinished() {
        autoScrollPaused = false
    }

    /** Shows or hides the page strip and calendar. */
    fun toggle() {
        setExpanded(!expanded)
    }

    fun collapse() {
        setExpanded(false)
    }

    private fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        pagesScroll.visibility = if (expanded && flowMode) View.VISIBLE else View.GONE
        calendarView.visibility = if (expanded) View.VISIBLE else View.GONE
    }

    private fun fillPages(count: Int) {
        pagesStrip.removeAllViews()
        for (number in 1..count) {
            val cell = TextView(context)
            cell.text = number.toString()
            cell.gravity = Gravity.CENTER
            cell.setPadding(24, 16, 24, 16)
            cell.setOnClickListener { openPage(number) }
            pagesStrip.addView(cell)
        }
    }

    private fun openPage(number: Int) {
        val reader = context as? NewspaperView ?: return
        val issue = reader.issueItem ?: return
        var page = number
        // Spreads start on even pages in double-page mode, as in the reader's own links.
        if (page > 1 && !reader.isSinglePageRender()) page -= page % 2
        reader.currentPage = page
        issue.setCurrentPage(page, true)
        reader.renderView?.setCurrentPage(reader.getCurrentArticlePage())
    }

    private fun textAction(textRes: Int): View {
        val view = TextView(context)
        view.setText(textRes)
        view.setPadding(16, 8, 16, 8)
        return view
    }

    private fun imageAction(iconRes: Int): View {
        val view = ImageView(context)
        view.setImageResource(iconRes)
        return view
    }

    private fun addAction(mode: PanelEvent.PanelMode, view: View) {
        view.setOnClickListener { post(mode, it) }
        actions[mode] = view
        actionsRow.addView(view)
    }

    private fun post(mode: PanelEvent.PanelMode, anchor: View?) {
        EventBus.instance.post(PanelEvent(mode, anchor))
    }
}
