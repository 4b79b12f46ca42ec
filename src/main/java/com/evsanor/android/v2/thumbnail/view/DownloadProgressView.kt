/*
 * Shows a publication's download state as a tinted icon, plus a progress bar while downloading.
 * bind stores the tracker and subscribes to its state stream only once the view is attached.
 * Attaching subscribes, and detaching or rebinding disposes the subscription through a shared
 * CompositeDisposable. Each emission resizes the icon, picks its drawable and tint, and reads the
 * tracker's current progress.
 */
package com.evsanor.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import books.Book
import com.nacion2.xalokpaper2.R
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import device.DeviceInfo
import app.download.NewspaperDownloadStateTracker
import app.dradavo.MyLibraryItem

class DownloadProgressView(
        context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * The bound tracker. The observer reads it on every emission, so clearing or replacing it
     * takes effect for later updates.
     */
    var item: NewspaperDownloadStateTracker? = null
    /**
     * Holds the current state subscription so that rebinding or detaching can dispose it.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val progressBar: ProgressBar
    val stateIcon: ImageView
    /**
     * Color resource used for the default tint, applied when neither the primary nor the error
     * tint is chosen.
     */
    var buttonColor = R.color.colorTextSecondary

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        progressBar = findViewById(R.id.item_download_progress)
        stateIcon = findViewById(R.id.item_state)
    }

    fun bind(model: NewspaperDownloadStateTracker) {
        // Clears the old tracker and its subscription first, so a recycled view stops reacting to
        // the previous item.
        item = null
        disposables.clear()

        item = model

        stateIcon.setOnClickListener { item?.processItem(it) }

        // A detached view subscribes later from onAttachedToWindow instead, which avoids a
        // subscription that detach would never see.
        if (isAttachedToWindow) {
            observeModel()
        }
    }

    fun observeModel() {
        val model = item ?: return

        val observer = io.reactivex.internal.observers.LambdaObserver<NewspaperDownloadStateTracker.DownloadState>(observer@{ state ->
            val current = item ?: return@observer

            val isProgressMode = state.status == NewspaperDownloadProgress.Status.Downloading
            progressBar.visibility = if (isProgressMode) View.VISIBLE else View.GONE
            // With baseSize 24dp, the downloading icon is 16dp wide and 40dp tall (40 minus 24, by
            // 40), and otherwise 24dp wide and 48dp tall.
            val viewSize = if (isProgressMode) largeSize else smallSize
            stateIcon.layoutParams.apply {
                width = viewSize - baseSize
                height = viewSize
                stateIcon.layoutParams = this
            }

            val isBook = current.item is Book
            val isMyLibraryTrialItem = current.item is MyLibraryItem && (current.item as MyLibraryItem).isTrial
            val wasTauted = state.isCloud

            // Branch order matters. A trial library item always shows the lock, and a cloud book
            // shows the cloud icon whatever its status.
            when {
                isMyLibraryTrialItem -> stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                wasTauted && isBook -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                // Books in the Error status show the check icon, not the error icon.
                state.status == NewspaperDownloadProgress.Status.Error -> if (isBook) {
                    stateIcon.setImageResource(R.drawable.ic_check_filled)
                } else {
                    stateIcon.setImageResource(R.drawable.ic_renew_error)
                }
                state.status == NewspaperDownloadProgress.Status.Cloud -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                state.status == NewspaperDownloadProgress.Status.Ready -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                state.status == NewspaperDownloadProgress.Status.Downloading -> {
                    stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                    progressBar.progress = current.progress
                }
                else -> stateIcon.setImageResource(R.drawable.ic_download)
            }

            // && binds tighter than ||. Primary tint applies when the item is Ready, not a trial
            // and not cloud, or when it is a book in Error. Any other Error gets the error color.
            if (state.status == NewspaperDownloadProgress.Status.Ready && !isMyLibraryTrialItem && !wasTauted || isBook && state.status == NewspaperDownloadProgress.Status.Error) {
                stateIcon.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN))
            } else if (state.status == NewspaperDownloadProgress.Status.Error) {
                stateIcon.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorError), PorterDuff.Mode.SRC_IN))
            } else {
                stateIcon.setColorFilter(PorterDuffColorFilter(ContextCompat.getColor(context, buttonColor), PorterDuff.Mode.SRC_IN))
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        // Delivery is moved to the main thread because the observer changes views.
        model.stateSubject
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Resubscribes each time the view is attached, since detaching disposed the earlier
     * subscription.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        observeModel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        disposables.clear()
    }

    /**
     * Pixel sizes are computed once for the class from fixed dp values: base 24, large 16 plus
     * base, small 24 plus base.
     */
    companion object {
        @JvmField
        val baseSize: Int = DeviceInfo.dpToPx(24)
        @JvmField
        val largeSize: Int = DeviceInfo.dpToPx(16) + baseSize
        @JvmField
        val smallSize: Int = DeviceInfo.dpToPx(24) + baseSize
    }
}
