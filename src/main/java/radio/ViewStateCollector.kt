/*
 * Renders a flow of RadioEvent2 values onto RadioFragment's views while the lifecycle is at least
 * RESUMED, using a fresh ViewStateRenderer for every event. The renderer logs the event's class
 * name and then switches on its type. Depending on the type, it updates the table-of-contents
 * button, the preview image, the section banner and dot indicators, the issue purchase flow, the
 * toolbar label, the page preview or the touch gestures. Any other event is ignored.
 */
package radio

import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.View
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import logging.Logger
import app.di.ServiceLocator
import app.publication.CallbackAdapter
import radiodata.RadioItem
import views.ViewVisibility as ViewUtils

class ViewStateCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<RadioEvent2>,
    private val fragment: RadioFragment
) {
    /**
     * Suspends until the owner is destroyed. Collection is cancelled below RESUMED and restarted
     * on each resume.
     */
    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collect { event ->
                val renderer = ViewStateRenderer(fragment)
                renderer.render(event)
            }
        }
    }
    
    private class ViewStateRenderer(private val fragment: RadioFragment) {
        fun render(event: RadioEvent2) {
            Logger.instance.setTag("processViewState")
            Logger.instance.log(event::class.java.simpleName)
            
            when (event) {
                RadioEvent2.DefaultEvent -> {
                    val tocView = fragment.binding.radioToolbarToc
                    // INVISIBLE rather than GONE keeps the toolbar layout stable when
                    // newspaperInfo is null.
                    tocView.visibility = if (fragment.viewModel.newspaperInfo == null) View.INVISIBLE else View.VISIBLE
                    Toast.makeText(fragment.activity, fragment.getString(R.string.no_radio), Toast.LENGTH_LONG).show()
                    fragment.finish()
                }
                is RadioEvent2.ArticleImageChanged -> {
                    // Without a preview image view the event is dropped.
                    val imageView = fragment.previewImage ?: return
                    val bitmap = event.bitmap
                    imageView.setImageDrawable(BitmapDrawable(imageView.resources, bitmap))
                    // A null bitmap still becomes a drawable, but the view is then hidden with
                    // GONE.
                    imageView.visibility = if (bitmap == null) View.GONE else View.VISIBLE
                }
                is RadioEvent2.SectionChanged -> {
                    val rootView = fragment.view
                    // Without a root view or section_frame, the whole branch is skipped, including
                    // the dot rebuild.
                    val sectionFrame = rootView?.findViewById<View>(R.id.section_frame) ?: return
                    sectionFrame.visibility = View.VISIBLE
                    // The frame is shown at full opacity before the fader coroutine starts on it.
                    sectionFrame.alpha = 1f
                    
                    val titleView = sectionFrame.findViewById<TextView>(R.id.section_title)
                    val section = event.section
                    titleView?.text = section?.title
                    
                    val subtitleView = sectionFrame.findViewById<TextView>(R.id.section_subtitle)
                    subtitleView?.let {
                        it.text = fragment.title
                        // The subtitle takes the fragment title and is hidden when that title is
                        // null or empty.
                        it.visibility = if (fragment.title.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                    
                    // Launched in the fragment's lifecycleScope, so the fade doesn't block
                    // rendering and is cancelled when the fragment is destroyed.
                    fragment.lifecycleScope.launch {
                        SectionChangedFader.fade(sectionFrame)
                    }
                    
                    // One indicator dot per item of the section
                    val binding = fragment.binding
                    // currentPosition holds the section's item count, or 0 when the section or its
                    // items are null.
                    val currentPosition = section?.items?.size ?: 0
                    val position = fragment.viewModel.dataProvider?.position() ?: 0
                    val dotPager = binding.dotPager
                    // Both views and the dots list are cleared, so they match and don't pile up
                    // across section changes.
                    dotPager.removeAllViews()
                    dotPager.dots = ArrayList()
                    
                    // With zero items the pager stays empty, and its gravity and current item are
                    // left untouched.
                    if (currentPosition != 0) {
                        for (i in 0 until currentPosition) {
                            // The next lines override WRAP_CONTENT with an 8dp size.
                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                            // Each dot takes 8dp plus 4dp on each side, so five items give an 80dp
                            // row.
                            params.width = DeviceInfo.dp(8)
                            params.height = DeviceInfo.dp(8)
                            params.leftMargin = DeviceInfo.dp(4)
                            params.rightMargin = DeviceInfo.dp(4)
                            
                            val dot = View(dotPager.context)
                            dot.layoutParams = params
                            dot.setBackgroundResource(R.drawable.dot_pager_indicator)
                            dotPager.dots.add(dot)
                            dotPager.addView(dot)
                        }
                        // Centred, in one horizontal row.
                        dotPager.gravity = Gravity.CENTER
                        dotPager.orientation = LinearLayout.HORIZONTAL
                        // The position is set after every dot exists, and it is not clamped
                        // against the item count.
                        dotPager.setCurrentItem(position)
                        dotPager.requestLayout()
                    }
                }
                is RadioEvent2.IssueBuyingRequired -> {
                    val request = event.request
                    val code = request.code
                    val locator = ServiceLocator.getInstance()
                    val helper = locator.getDeepLinkHelper(fragment.requireActivity())
                    // The helper is stored on the fragment before parseIssueCode, then read back
                    // to attach callbacks and begin the order.
                    fragment.playbackManager = helper
                    helper.parseIssueCode(request.service, code)
                    
                    val playbackManager = fragment.playbackManager
                    playbackManager?.completionCallback = CallbackAdapter(fragment)
                    playbackManager?.issuesCallback = IssuesResponseListener(fragment, locator)
                    playbackManager?.beginOrder()
                }
                is RadioEvent2.ToolbarCurrentPositionLabel -> {
                    val value = event.value
                    val label = fragment.binding.toolbarLabel
                    label.text = value
                }
                is RadioEvent2.NewRadioData -> {
                    val tocView = fragment.binding.radioToolbarToc
                    tocView.visibility = if (fragment.viewModel.newspaperInfo == null) View.INVISIBLE else View.VISIBLE
                    
                    val radioData = event.radioData
                    // Radio data that isn't a RadioItem is replaced with an empty RadioItem().
                    val radioItem = if (radioData is RadioItem) radioData else RadioItem()
                    
                    val pagePreview = fragment.radioPagePreview
                    pagePreview?.let {
                        it.pdfController = event.pdfController
                        it.libraryItem = event.libraryItem
                        it.radioItem = radioItem
                        val item = event.radioItem
                        // The article is shown only when the event carries an item, with
                        // selectedIndex first set to -1.
                        if (item != null) {
                            it.selectedIndex = -1
                            it.showArticle(item)
                        }
                    }
                    
                    val loadingView = fragment.binding.radioLoading
                    // The loading view is hidden even when there is no page preview.
                    ViewUtils.hide(loadingView)
                }
                is RadioEvent2.RadioTypeDetected -> {
                    val activity = fragment.activity
                    val dataType = event.dataType
                    // isIssue is true only for DataType.ISSUE.
                    val isIssue = dataType == DataType.ISSUE
                    
                    val onDoubleTapAction = RadioTypeDetectedAction(fragment)
                    val onFirstTapAction = ToolbarLabelAction(fragment)
                    val onThirdTapAction = CurrentPositionAction(fragment)
                    val onSecondTapAction = SectionChangedAction(fragment)
                    
                    val listener = SwipeGestureListener(isIssue, onDoubleTapAction, onFirstTapAction, onThirdTapAction, onSecondTapAction)
                    val gestureDetector = GestureDetector(activity, listener)
                    
                    // Every RadioTypeDetected event replaces the touch listener with a new
                    // GestureDetector.
                    fragment.binding.touchArea.setOnTouchListener(GestureTouchListener(gestureDetector))
                }
                else -> {}
            }
        }
    }
}
