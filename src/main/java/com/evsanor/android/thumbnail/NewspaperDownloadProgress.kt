package com.evsanor.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.mylibrary.ItemSnapshot
import com.nacion2.xalokpaper2.R

/**
 * The download control of an issue (the order and issue screens): an icon for where the issue
 * stands (to download, downloading with its progress, downloaded) over a progress bar. It shows
 * the state it is given, or, once it holds the library item, the item's own state.
 */
class NewspaperDownloadProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Where an issue shown by this control stands. */
    enum class State { None, Cloud, Downloading, Ready }

    /** Where a download stands for a state tracker; Error when the last attempt failed. */
    enum class Status { None, Cloud, Downloading, Ready, Error }

    private val progressBar: ProgressBar
    private val stateIcon: ImageView

    /** The library item of the issue, once the issue is in My Library; null before. */
    var myLibraryGroupItem: ItemSnapshot? = null
        private set

    var state: State = State.None
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
        setState(State.None, -1)
    }

    /** Shows state; progress (0..100) is shown while downloading, -1 keeps the bar as it is. */
    fun setState(state: State, progress: Int) {
        this.state = state
        visibility = if (state == State.None) View.GONE else View.VISIBLE
        progressBar.visibility = if (state == State.Downloading) View.VISIBLE else View.GONE
        if (progress >= 0) {
            progressBar.progress = progress
        }
        stateIcon.setImageResource(
            when (state) {
                State.Downloading -> R.drawable.ic_stop_white_24dp
                State.Ready -> R.drawable.ic_check_filled
                State.Cloud -> R.drawable.ic_download_cloud
                State.None -> R.drawable.ic_download
            }
        )
    }

    /** The library item to follow; the control shows its state at once. */
    fun setMylibraryGroup(group: ItemSnapshot?) {
        myLibraryGroupItem = group
        refresh()
    }

    /**
     * Shows the library item's state now: complete is Ready, queued is Cloud, otherwise it is
     * downloading with its progress. Without an item the shown state stays.
     */
    fun refresh() {
        val item = myLibraryGroupItem?.item ?: return
        when {
            item.isComplete() -> setState(State.Ready, 100)
            item.isQueued() -> setState(State.Cloud, -1)
            else -> setState(State.Downloading, item.getProgress())
        }
    }
}
