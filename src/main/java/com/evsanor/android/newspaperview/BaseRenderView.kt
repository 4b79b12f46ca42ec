package com.evsanor.android.newspaperview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import app.pages.Page
import mapping.ReadingMapListener
import model.Article
import pdf.PdfDocumentController
import readingmap.ReadingMapData

/**
 * The reader's page surface: shows one page (single) or a spread (double) of the issue's layout,
 * zooms with a pinch, turns pages with a fling, and reports taps on articles (a tap opens one, a long
 * press its menu) to its listener.
 */
abstract class BaseRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    pagesPerSpread: Int = 1,
) : View(context, attrs) {

    /** What the reader gets back: taps on articles and links, and page changes. */
    interface Listener {
        fun onArticleSelected(article: Article?, touchPoint: PointF, pageNumber: Int)
        fun onLinkClicked(data: Any?)
        fun onPageChanged(page: Page?)
    }

    /** Page, zoom and offset, kept across a rotation or a switch of render view. */
    class RenderViewState {
        @JvmField var page: Page? = null
        @JvmField var scale: Float = 1.0f
        @JvmField var offsetX: Float = 0f
        @JvmField var offsetY: Float = 0f
    }

    val displayBox = DisplayBox(pagesPerSpread)
    private var mListener: Listener? = null
    val listener: Listener? get() = mListener
    var currentPage: Page? = null
        private set
    private var pdf = false
    private var rightToLeft = false
    private var controller: PdfDocumentController? = null
    private var readingMapListener: ReadingMapListener? = null
    private var highlightCurrentArticle = false
    private var highlightedArticle: Article? = null
    private var bottomPadding = 0
    private val highlightPaint = Paint().apply {
        color = Color.argb(60, 0, 120, 215)
        style = Paint.Style.FILL
    }
    private val pagePaint = Paint().apply { color = Color.WHITE }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            displayBox.scale = (displayBox.scale * detector.scaleFactor).coerceIn(1.0f, MAX_SCALE)
            if (!isZoomed()) {
                displayBox.offsetX = horizontalPadding.toFloat()
                displayBox.offsetY = paddingTop.toFloat()
            }
            displayBox.refresh()
            invalidate()
            readingMapListener?.onReadingMapChanged()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            val point = PointF(e.x, e.y)
            for (visible in displayBox.getVisiblePages()) {
                val page = visible?.page ?: continue
                if (visible.bounds.contains(e.x, e.y)) {
                    // a tap on an article's region opens the article (the listener's link to it)
                    val article = articleAt(page, visible.bounds, e.x, e.y)
                    if (article != null) mListener?.onLinkClicked(article) else mListener?.onArticleSelected(null, point, page.number)
                    return true
                }
            }
            mListener?.onArticleSelected(null, point, currentPage?.number ?: 0)
            return true
        }

        /** A long press on an article's region opens its menu. */
        override fun onLongPress(e: MotionEvent) {
            for (visible in displayBox.getVisiblePages()) {
                val page = visible?.page ?: continue
                if (visible.bounds.contains(e.x, e.y)) {
                    val article = articleAt(page, visible.bounds, e.x, e.y) ?: return
                    mListener?.onArticleSelected(article, PointF(e.x, e.y), page.number)
                    return
                }
            }
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (!isZoomed()) return false
            displayBox.offsetX -= dx
            displayBox.offsetY -= dy
            displayBox.refresh()
            invalidate()
            readingMapListener?.onReadingMapChanged()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, vx: Float, vy: Float): Boolean {
            if (isZoomed() || Math.abs(vx) < Math.abs(vy)) return false
            // Right-to-left issues turn the other way.
            val forward = (vx < 0) != rightToLeft
            turnSpread(if (forward) 1 else -1)
            return true
        }
    })

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    fun isZoomed(): Boolean = displayBox.scale > 1.0f

    abstract fun isSinglePage(): Boolean

    val renderViewState: RenderViewState
        get() = RenderViewState().also {
            it.page = currentPage
            it.scale = displayBox.scale
            it.offsetX = displayBox.offsetX
            it.offsetY = displayBox.offsetY
        }

    fun restoreState(state: RenderViewState?) {
        if (state == null) return
        if (state.page != null) setCurrentPage(state.page)
        displayBox.scale = state.scale
        displayBox.offsetX = state.offsetX
        displayBox.offsetY = state.offsetY
        displayBox.refresh()
        invalidate()
    }

    /** Shows the spread holding [page]; the listener hears of it. */
    fun setCurrentPage(page: Page?) = setCurrentPage(page, false)

    /** Shows the page with that number in the issue's layout (the reader's panel jumps to an article's page). */
    fun setCurrentPage(pageNumber: Int) = setCurrentPage(displayBox.pages.firstOrNull { it.number == pageNumber }, false)

    /** As above; without [force], a page already shown is left as it is. */
    fun setCurrentPage(page: Page?, force: Boolean) {
        if (page == null) return
        if (!force && page == currentPage) return
        val pages = page.issuePages()
        displayBox.pages = pages
        val index = pages.indexOf(page).coerceAtLeast(0)
        displayBox.spreadIndex = if (isSinglePage() || index == 0) index else (index + 1) / 2
        currentPage = displayBox.spreadPages().firstOrNull() ?: page
        displayBox.refresh()
        invalidate()
        mListener?.onPageChanged(currentPage)
    }

    private fun turnSpread(step: Int) {
        val target = displayBox.spreadIndex + step
        if (target < 0 || target >= displayBox.spreadCount()) return
        displayBox.spreadIndex = target
        currentPage = displayBox.spreadPages().firstOrNull()
        displayBox.refresh()
        invalidate()
        mListener?.onPageChanged(currentPage)
    }

    fun setPdf(pdf: Boolean) {
        this.pdf = pdf
    }

    fun initialize() {
        isFocusable = true
        isFocusableInTouchMode = true
        displayBox.scale = 1.0f
        displayBox.offsetX = 0f
        displayBox.offsetY = 0f
        measureContent()
    }

    fun setRightToLeftOrientation(rightToLeft: Boolean) {
        this.rightToLeft = rightToLeft
    }

    fun setController(controller: PdfDocumentController?) {
        this.controller = controller
        pageImages.clear()
    }

    fun setReadingMapListener(listener: ReadingMapListener?) {
        readingMapListener = listener
    }

    /** Keeps the page clear of the status bar at the top and the navigation bar at the bottom. */
    fun setPaddingTop(top: Int, bottom: Int) {
        bottomPadding = bottom
        setPadding(paddingLeft, top, paddingRight, bottom)
        measureContent()
    }

    fun release() {
        controller = null
        pageImages.clear()
        readingMapListener = null
        highlightedArticle = null
        displayBox.setRegions(emptyList())
    }

    fun setHighlightCurrentArticle(highlight: Boolean, article: Article?) {
        highlightCurrentArticle = highlight
        highlightedArticle = if (highlight) article else null
        invalidate()
    }

    /** The view is laid out, so a page can be drawn. */
    fun canRender(): Boolean = width > 0 && height > 0

    /** Shows [article]'s page with the article highlighted. */
    fun renderPage(article: Article?) {
        if (article == null) return
        setCurrentPage(article.page, true)
        scrollToArticle(article)
    }

    /** Zooms onto [article]'s page area, or just shows its page when it has no area. */
    fun scrollToArticle(article: Article?) {
        if (article == null) return
        setHighlightCurrentArticle(true, article)
    }

    /**
     * The shown parts of the visible pages for the reading map: for each page, the part of it
     * inside the view, in fractions of the page (0..1).
     */
    val renderViewReadingMapData: Array<ReadingMapData.Entry>
        get() {
            val entries = ArrayList<ReadingMapData.Entry>()
            val view = RectF(0f, 0f, width.toFloat(), height.toFloat())
            for (visible in displayBox.getVisiblePages()) {
                val page = visible?.page ?: continue
                val bounds = visible.bounds
                if (bounds.width() <= 0f || bounds.height() <= 0f) continue
                val shown = RectF(bounds)
                if (!shown.intersect(view)) continue
                entries.add(ReadingMapData.Entry(
                    page.number,
                    (shown.left - bounds.left) / bounds.width(),
                    (shown.top - bounds.top) / bounds.height(),
                    (shown.right - bounds.left) / bounds.width(),
                    (shown.bottom - bounds.top) / bounds.height(),
                ))
            }
            return entries.toTypedArray()
        }

    /** x of the page before the current one in a spread (the left page). */
    val siblingPrevX: Float
        get() = displayBox.getVisiblePages().firstOrNull()?.bounds?.left ?: x

    /** x and width of the page after the first in a spread (the right page). */
    val siblingNextX: Float
        get() = displayBox.getVisiblePages().getOrNull(1)?.bounds?.left ?: (x + displayBox.getScaledWidth(displayBox.scale) / 2f)

    val siblingNextWidth: Float
        get() = displayBox.getVisiblePages().getOrNull(1)?.bounds?.width() ?: (displayBox.getScaledWidth(displayBox.scale) / 2f)

    /** Right edge of the shown content. */
    val displayBoxXRight: Float
        get() = displayBox.getVisiblePages().lastOrNull()?.bounds?.right ?: (x + width)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        pageImages.clear()
        measureContent()
    }

    private fun measureContent() {
        displayBox.contentWidth = Math.max(0, width - 2 * horizontalPadding)
        displayBox.contentHeight = Math.max(0, height - paddingTop - bottomPadding)
        if (!isZoomed()) {
            displayBox.offsetX = horizontalPadding.toFloat()
            displayBox.offsetY = paddingTop.toFloat()
        }
        displayBox.refresh()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (visible in displayBox.getVisiblePages()) {
            if (visible == null) continue
            canvas.drawRect(visible.bounds, pagePaint)
            val image = visible.page?.let { pageImage(it.number) } ?: continue
            // the page keeps its proportions, centred in its place
            val fit = Math.min(visible.bounds.width() / image.width, visible.bounds.height() / image.height)
            val w = image.width * fit
            val h = image.height * fit
            val left = visible.bounds.centerX() - w / 2
            val top = visible.bounds.centerY() - h / 2
            canvas.drawBitmap(image, null, RectF(left, top, left + w, top + h), imagePaint)
        }
        for (region in displayBox.getRegions()) {
            if (region == null) continue
            if (highlightCurrentArticle && region.article != highlightedArticle) continue
            for (rect in region.rects) canvas.drawRect(rect, highlightPaint)
        }
    }

    /** Page images drawn from the issue's PDF at the unzoomed size, by page number. */
    private val pageImages = HashMap<Int, Bitmap>()
    private val imagePaint = Paint(Paint.FILTER_BITMAP_FLAG)

    /**
     * The image of page [number], drawn by the PDF document that holds it to fit the view's
     * content at scale 1; null without a document or page.
     */
    private fun pageImage(number: Int): Bitmap? {
        pageImages[number]?.let { return it }
        val document = controller?.getDocument(number) ?: return null
        val width = document.getWidth(number)
        val height = document.getHeight(number)
        val shown = Math.max(1, displayBox.spreadPages().size)
        if (width <= 0 || height <= 0 || displayBox.contentWidth <= 0 || displayBox.contentHeight <= 0) return null
        val scale = Math.min(displayBox.contentWidth.toFloat() / shown / width, displayBox.contentHeight.toFloat() / height)
        val bitmap = Bitmap.createBitmap(Math.max(1, (width * scale).toInt()), Math.max(1, (height * scale).toInt()), Bitmap.Config.ARGB_8888)
        if (!document.renderPageToBitmapWithBackground(bitmap, number, scale, scale, Color.WHITE)) return null
        pageImages.keys.retainAll(displayBox.spreadPages().mapNotNull { it?.number }.toSet())
        pageImages[number] = bitmap
        return bitmap
    }

    private fun articleAt(page: Page, bounds: RectF, x: Float, y: Float): Article? {
        for (region in displayBox.getRegions()) {
            if (region == null) continue
            if (region.rects.any { it.contains(x, y) }) return region.article
        }
        return null
    }

    /**
     * The pages the view turns through: the issue's (the layout of its PDF controller's item) when
     * they hold this page, else those it was given, or this page alone if new to it.
     */
    private fun Page.issuePages(): List<Page> = controller?.item?.layout?.getPages(false)?.takeIf { this in it }
        ?: if (this in displayBox.pages) displayBox.pages else listOf(this)

    companion object {
        const val MAX_SCALE = 4.0f

        /** Space left and right of the pages, in px. */
        @JvmField
        var horizontalPadding: Int = 0
    }
}
