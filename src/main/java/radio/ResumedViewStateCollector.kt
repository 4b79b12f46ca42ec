/*
 * Applies player events to a RadioFragment's views, but only while the lifecycle owner is at least
 * RESUMED. collect suspends and uses repeatOnLifecycle, which starts collecting the flow each time
 * the owner reaches RESUMED and cancels it when the owner drops below. Each event goes through
 * renderViewState, which matches it by type and writes to fragment.binding; event types it does
 * not match are ignored. Because rendering runs only while resumed, the fragment's binding and
 * context are expected to be usable whenever an event is drawn.
 */
package radio

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.glide.SimpleRequestListener
import logging.Logger
import app.theme.ThemeUtils
import app.utils.UrlUtils
import app.views.hide
import app.views.show
import com.bumptech.glide.Glide
import com.nacion2.xalokpaper2.R
import com.evsanor.android.radio.events.SlideDirection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class ResumedViewStateCollector(val lifecycler: LifecycleOwner, val flow: Flow<PlayerEvent>,val fragment:RadioFragment) {
    /**
     * Suspends until the calling coroutine is cancelled. Events emitted while the owner is below
     * RESUMED are not rendered by this collector.
     */
    suspend fun collect() {
        lifecycler.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { viewState ->
                renderViewState(viewState)
            }
        }
    }

    /**
     * Runs for one event at a time on the collecting coroutine, so event types that touch the same
     * view are applied in the order they arrive.
     */
    private fun renderViewState(viewState: PlayerEvent) {
        val binding = fragment.binding
        Logger.tag("processViewState")
        Logger.d(viewState::class.java.simpleName)
        var imageView:ImageView? =null
        when (viewState) {
            is PlayerEvent.ArticleChanged -> {
                val direction = viewState.transition.direction
                // With no slide, the current view is updated in place. Otherwise the new article
                // is written into the hidden next view, which showNext further down then animates
                // in.
                val nextView = if (direction != SlideDirection.None) {
                    binding.previewSwitcher.nextView
                } else {
                    binding.previewSwitcher.currentView
                }
                val article = viewState.transition.article
                // Toolbar title: the article's own source title, then the publication title, then the article title
                binding.radioToolbarTitle.text = when {
                    article.sourceTitle.length > 0 -> article.sourceTitle
                    article.libraryItem?.getPublication()?.title?.isNotEmpty() == true ->
                        article.libraryItem?.getPublication()?.title
                    else -> article.title
                }
                // In dark mode the dark masthead URL is used; the light masthead URL is used
                // otherwise.
                val mastheadUrl = if (ThemeUtils.isDarkMode(fragment.requireContext())) {
                    article.darkMastheadUrl
                } else {
                    article.mastheadUrl
                }
                // A valid masthead URL shows the masthead image in place of the text title.
                // Otherwise the title is shown and the masthead hidden, so only one of the two is
                // visible at a time.
                if (UrlUtils.isValid(mastheadUrl)) {
                    val masthead = binding.radioToolbarMasthead
                    masthead.show()
                    binding.radioToolbarTitle.hide()
                    val requestListener = SimpleRequestListener<Drawable>()
                    requestListener.actionBlock = { }
                    Glide.with(masthead).load(mastheadUrl).listener(requestListener).into(masthead)
                } else {
                    binding.radioToolbarTitle.show()
                    binding.radioToolbarMasthead.hide()
                }
                val titleView = nextView?.findViewById<TextView>(R.id.article_preview_title)
                titleView?.text = article.title
                imageView = nextView?.findViewById<ImageView?>(R.id.article_preview_image)
                // The switcher reuses its views, so the previous article's bitmap is cleared and
                // the image hidden.
                imageView?.setImageBitmap(null)
                imageView?.visibility = View.GONE
                // The fragment keeps a reference to this cleared and hidden image view.
                fragment.previewImage = imageView
                fragment.pagePreview?.let { preview ->
                    preview.setArticle(article)
                    val imageHeight = preview.pageImage.drawable?.intrinsicHeight
                    // The image size is updated only when the page image already has a drawable
                    // with a positive intrinsic height. A missing drawable gives null here and is
                    // skipped.
                    if (imageHeight != null && imageHeight > 0) {
                        preview.updateImageSize()
                    }
                }
                // The in and out animations must be set before showNext, because the switcher uses
                // the animations set at the moment it switches. Left and Right take the activity
                // as context, while Up and Down take the switcher's own context.
                if (direction != SlideDirection.None) {
                    when (direction) {
                        SlideDirection.Left -> {
                            binding.previewSwitcher.setInAnimation(fragment.activity, R.anim.slide_left_in_750ms)
                            binding.previewSwitcher.setOutAnimation(fragment.activity, R.anim.slide_left_out_750ms)
                        }
                        SlideDirection.Right -> {
                            binding.previewSwitcher.setInAnimation(fragment.activity, R.anim.slide_right_in_750ms)
                            binding.previewSwitcher.setOutAnimation(fragment.activity, R.anim.slide_right_out_750ms)
                        }
                        SlideDirection.Up -> {
                            val switcher = binding.previewSwitcher
                            switcher.setInAnimation(switcher.context, R.anim.slide_up_in)
                            switcher.setOutAnimation(switcher.context, R.anim.slide_up_out)
                        }
                        SlideDirection.Down -> {
                            val switcher = binding.previewSwitcher
                            switcher.setInAnimation(switcher.context, R.anim.slide_down_in)
                            switcher.setOutAnimation(switcher.context, R.anim.slide_down_out)
                        }
                        else -> {}
                    }
                    binding.previewSwitcher.showNext()
                }
                // The pager follows the provider's current item. With no provider it falls back to
                // page 0.
                val currentItem = fragment.viewModel.provider?.currentItemIndex() ?: 0
                binding.pager.currentItem = currentItem
            }
            is PlayerEvent.PlayingChanged -> {
                binding.playButton.setImageResource(
                    if (viewState.isPlaying)
                        R.drawable.ic_pause_white_24dp
                    else
                        R.drawable.ic_play_arrow_white_24dp
                )
            }
            is PlayerEvent.LoadingChanged -> {
                // INVISIBLE keeps the space, so the indicator and the play button swap
                // places without changing the layout.
                binding.loadingIndicator.visibility = if (viewState.isLoading) View.VISIBLE else View.INVISIBLE
                binding.playButton.visibility = if (viewState.isLoading) View.INVISIBLE else View.VISIBLE
            }
           is PlayerEvent.DurationChanged -> {
                // The duration becomes the seek bar's maximum exactly as received, so seek
                // progress must use the same unit.
                binding.seekBar.max = viewState.duration
            }
            is PlayerEvent.PlaylistVisibilityChanged -> {
                // A hidden playlist button is GONE, so it takes up no space.
                binding.playlistButton.visibility = if (viewState.isVisible) View.VISIBLE else View.GONE

            }
            is PlayerEvent.SpeedChanged -> {
                binding.speedButton.setImageResource(
                    when (viewState.speed) {
                        // Any speed other than 50, 100 or 150 shows the ic_20x icon. For example,
                        // both 200 and 75 map to it.
                        50 -> R.drawable.ic_05x
                        100 -> R.drawable.ic_10x
                        150 -> R.drawable.ic_15x
                        else -> R.drawable.ic_20x
                    }
                )
            }
            else -> {}
        }
    }
}
