package com.evsanor.android.pageslider

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.dradavo.MyLibraryItem
import io.reactivex.disposables.CompositeDisposable

/**
 * The page reader's page slider: a bar over the issue's pages with the page it points at; letting
 * it go tells [listener] that page. Expanded, it covers the reader's toolbar.
 */
open class PageSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /** Told the page the user chose. */
    interface Listener {
        fun onPageSelected(pageNumber: Int)
    }

    /** Whether the slider is open. */
    class SliderState {
        @JvmField var expanded = false
    }

    /** Keeps the slider on the issue's current page while the reader is resumed. */
    inner class PageSliderController {
        /** The reader's subscriptions for the slider, cleared when it pauses. */
        @JvmField val disposables = CompositeDisposable()

        /** Puts the bar on the issue's current page again. */
        fun refresh() {
            val issue = item ?: return
            setPageCount(issue.getPageCount())
            seekBar.progress = Math.max(0, issue.currentPageNumber - 1)
            updateLabel(issue.currentPageNumber)
        }
    }

    @JvmField val state = SliderState()
    @JvmField var listener: Listener? = null
    private val controller = PageSliderController()
    private val seekBar = SeekBar(context)
    private val label = TextView(context)
    private var pageCount = 0
    protected var item: MyLibraryItem? = null
    @JvmField protected var loaded = false

    val sliderState: SliderState
        get() = state

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                updateLabel(progress + 1)
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                listener?.onPageSelected(bar.progress + 1)
            }
        })
        addView(seekBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        label.setPadding(16, 0, 16, 0)
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        setExpanded(false)
    }

    fun getPageSliderController(): PageSliderController = controller

    fun setIssue(issue: MyLibraryItem?) {
        item = issue
        controller.refresh()
    }

    /** The issue's pages are loaded: the slider may show. */
    open fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    open fun setExpanded(expanded: Boolean) {
        state.expanded = expanded
        visibility = if (expanded) View.VISIBLE else View.GONE
    }

    private fun setPageCount(count: Int) {
        pageCount = count
        seekBar.max = Math.max(0, count - 1)
    }

    private fun updateLabel(pageNumber: Int) {
        label.text = if (pageCount > 0) "$pageNumber / $pageCount" else ""
    }
}
