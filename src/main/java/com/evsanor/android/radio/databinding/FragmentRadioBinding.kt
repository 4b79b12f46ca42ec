/*
 * Binds the radio screen's layout. inflate builds the hierarchy from R.layout.fragment_radio with
 * a RelativeLayout root, and the constructor then looks up each view by id once. The constructor
 * can also wrap a root that was inflated elsewhere. The alias getters return the same views as the
 * fields, so either name reaches one view. The toolbar title and masthead also serve as the
 * RadioToolbarBinding views.
 */
package com.evsanor.android.radio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.viewbinding.ViewBinding
import com.evsanor.android.radio.ui.widget.DotPager
import com.nacion2.xalokpaper2.R
import radio.databinding.RadioToolbarBinding

/**
 * The views of R.layout.fragment_radio. The radio screen's renderers name some of them twice: the
 * preview switcher (previewSwitcher), the seek bar with its played and left times (seekBar,
 * currentTimeView, totalTimeView), the play and speed buttons (playButton, speedButton), the
 * status spinner (loadingIndicator), the sections button (playlistButton) and the section dots
 * (pager).
 */
class FragmentRadioBinding(private val rootView: RelativeLayout) : ViewBinding, RadioToolbarBinding {
    override fun getRoot(): RelativeLayout = rootView

    /**
     * Each field is looked up once, while the binding is built; a view that later replaces one in
     * the hierarchy is not seen through these fields.
     */
    @JvmField val radioToolbar: View = find(R.id.radio_toolbar)
    @JvmField val radioToolbarClose: ImageView = find(R.id.radio_toolbar_close)
    /**
     * These are overrides, so code that holds only a RadioToolbarBinding reads the same title and
     * masthead views.
     */
    override val radioToolbarTitle: TextView = find(R.id.radio_toolbar_title)
    override val radioToolbarMasthead: ImageView = find(R.id.radio_toolbar_masthead)
    @JvmField val radioToolbarToc: ImageView = find(R.id.radio_toolbar_toc)
    @JvmField val toolbarLabel: TextView = find(R.id.toolbar_label)
    @JvmField val articlePreviewSwitcher: ViewSwitcher = find(R.id.article_preview_switcher)
    @JvmField val touchArea: View = find(R.id.touch_area)
    @JvmField val dotPager: DotPager = find(R.id.dot_pager)
    @JvmField val radioPlaybackProgress: SeekBar = find(R.id.radio_playback_progress)
    @JvmField val radioPlaybackPlayed: TextView = find(R.id.radio_playback_played)
    @JvmField val radioPlaybackLeft: TextView = find(R.id.radio_playback_left)
    @JvmField val playbackControlSpeed: ImageView = find(R.id.playback_control_speed)
    @JvmField val playbackControlPrev: ImageView = find(R.id.playback_control_prev)
    @JvmField val playbackControlRewind15: ImageView = find(R.id.playback_control_rewind15)
    @JvmField val playbackControlPlay: ImageView = find(R.id.playback_control_play)
    @JvmField val playbackControlStatus: ProgressBar = find(R.id.playback_control_status)
    @JvmField val playbackControlSkip15: ImageView = find(R.id.playback_control_skip15)
    @JvmField val playbackControlNext: ImageView = find(R.id.playback_control_next)
    @JvmField val radioLoading: ProgressBar = find(R.id.radio_loading)

    /**
     * These are getters, not copies: each read returns the field's current view.
     */
    val previewSwitcher: ViewSwitcher get() = articlePreviewSwitcher
    val seekBar: SeekBar get() = radioPlaybackProgress
    val currentTimeView: TextView get() = radioPlaybackPlayed
    val totalTimeView: TextView get() = radioPlaybackLeft
    val playButton: ImageView get() = playbackControlPlay
    val speedButton: ImageView get() = playbackControlSpeed
    val loadingIndicator: ProgressBar get() = playbackControlStatus
    val playlistButton: ImageView get() = radioToolbarToc
    val pager: DotPager get() = dotPager

    /**
     * The view's class is checked only where the result is stored, so a field typed unlike its
     * layout view fails with ClassCastException while the binding is built.
     */
    private fun <T : View> find(id: Int): T = rootView.findViewById(id)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRadioBinding {
            // Inflating unattached makes the call return the RelativeLayout itself, since with
            // attach set inflate returns the parent. The root is then added by hand, and a null
            // parent leaves it unattached.
            val root = inflater.inflate(R.layout.fragment_radio, parent, false) as RelativeLayout
            if (attachToParent) parent?.addView(root)
            return FragmentRadioBinding(root)
        }
    }
}
