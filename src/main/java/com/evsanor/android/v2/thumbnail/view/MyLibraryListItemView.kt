/*
 * Library list row that adds edit-mode tinting, selection refresh and a listen button to the base
 * publication row. bind casts the model to LibraryItemThumbnail and subscribes, on the main
 * thread, to its edit-mode and selection streams. Both subscriptions are kept in one
 * CompositeDisposable that unbind clears. The selection frame flag set by setUsingSelectionFrame
 * decides how edit mode is drawn on the next edit-mode emission.
 */
package com.evsanor.android.v2.thumbnail.view

import base.BaseActivity
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.publications.view.PublicationListItemView
import device.DeviceInfo
import app.download.LibraryItemThumbnail
import app.download.SelectedItemHolder
import listeners.ItemLongClickListener
import listeners.ListenClickListener
import app.di.ServiceLocator
import app.ui2.CatalogItem
import reactive.DisposableHelper
import selection.SelectionController
import services.CurrentService

class MyLibraryListItemView(context: Context, attrs: AttributeSet) : PublicationListItemView(context, attrs) {

    /**
     * Chosen through setUsingSelectionFrame. The observer reads it on each edit-mode emission, so
     * a change shows only when edit mode next emits.
     */
    private var usingSelectionFrame = false
    val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun bind(model: SelectedItemHolder) {
        super.bind(model)
        // Throws ClassCastException when the holder is not a LibraryItemThumbnail.
        val item = model as LibraryItemThumbnail
        setOnLongClickListener(ItemLongClickListener(item))

        val editModeObserver = io.reactivex.internal.observers.LambdaObserver<Boolean>({
                val thumbnail = findViewById<ImageView>(R.id.thumbnail)
                val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)

                // In frame mode, true gives a selected background with a grey multiply tint and
                // false removes both. Otherwise only a green tint is applied or cleared.
                if (usingSelectionFrame) {
                    if (it) {
                        thumbnailFrame.background = ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                        thumbnail.setColorFilter(
                                q3.d_2.b(
                                        ContextCompat.getColor(
                                                context,
                                                R.color.grey_3
                                        )
                                ), PorterDuff.Mode.MULTIPLY
                        )
                    } else {
                        thumbnailFrame.background = null
                        thumbnail.clearColorFilter()
                    }
                } else {
                    if (it) thumbnail.setColorFilter(
                            q3.d_2.b(
                                    ContextCompat.getColor(
                                            context,
                                            R.color.pressreader_main_green
                                    )
                            ), PorterDuff.Mode.MULTIPLY
                    ) else thumbnail.clearColorFilter()
                }
            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        item.editModeSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(editModeObserver)
        // Registered so that unbind disposes it together with the selection subscription.
        DisposableHelper.add(disposables, editModeObserver)

        // On every selection change the row is refreshed and the listen button is bound again, so
        // its enabled state tracks the item.
        val selectionObserver = io.reactivex.internal.observers.LambdaObserver<SelectionController.SelectionChange>({
                refresh(model)
                val button = findViewById<View>(R.id.item_listen)
                bindListenButton(button as ImageButton, item.item)
            }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
        item.selectionSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(selectionObserver)
        DisposableHelper.add(disposables, selectionObserver)
        // Binds the button once right away, without waiting for a selection change.
        val button = findViewById<View>(R.id.item_listen)
        bindListenButton(button as ImageButton, item.item)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    fun bindListenButton(button: ImageButton, item: CatalogItem) {
        // Needs a BaseActivity for the click listener. Under any other context the button is left
        // untouched.
        val host = context as? BaseActivity ?: return
        val serviceName = item.serviceName
        // A non-empty service name is looked up by name. A null or empty name falls back to the
        // current service.
        val service: Service? = if (!serviceName.isNullOrEmpty()) {
            ServiceLocator.getInstance().getServiceManager().findByName(serviceName)
        } else {
            CurrentService.get()
        }
        // Enabled only when a service was found, it is not restricted and the item supports radio.
        // A name with no match disables the button.
        val isListenActionEnabled = service !== null && !service.isRestricted && item.isRadioSupported

        button.isEnabled = isListenActionEnabled
        button.setColorFilter(ContextCompat.getColor(context, if (isListenActionEnabled) R.color.colorOnSecondary else R.color.colorControlNormal))
        button.setOnClickListener(ListenClickListener(host, item, serviceName))
        // The button ends up visible whether it is enabled or not.
        button.visibility = View.VISIBLE
    }

    fun setUsingSelectionFrame(usingSelectionFrame: Boolean) {
        this.usingSelectionFrame = usingSelectionFrame
        // Frame mode adds 2dp padding on every side of the thumbnail frame, and other modes use
        // none.
        val padding = if (usingSelectionFrame) DeviceInfo.dpToPx(2) else 0
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }

    companion object {
        const val defaultValue = 0
    }
}
