/*
 * Builds the book reader's purchase prompt popup. The constructor inflates the book_purchase_popup
 * layout and sizes the window from two dimension resources, each capped at the screen size. It
 * then wires the OK and close buttons to click handlers that receive this popup. The optional
 * PopupContent supplies the message text; passing null leaves the layout's own text in place.
 */
package app.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StringRes
import app.accountlink.PopupClickListener
import device.DeviceInfo
import app.popup2.ClickDispatcher
import com.google.android.material.button.MaterialButton
import com.nacion2.xalokpaper2.R

class BookPurchasePopup(context: Context, content: PopupContent?) : PopupWindow(context) {

    abstract class PopupContent {
        /**
         * Not open, so every subclass, EmptyPopupContent included, shows this same string.
         */
        @StringRes val contentResId: Int = R.string.book_reader_purchase_popup_content

        object EmptyPopupContent: PopupContent()
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.book_purchase_popup, null)
        setContentView(contentView)
        val screenSize = DeviceInfo.screenSize(context)
        val popupWidth = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_width)
        // Capped at the screen width: a 600px dimension on a 480px-wide screen gives a width of
        // 480.
        width = if (popupWidth > screenSize.x) screenSize.x else popupWidth

        val popupHeight = context.resources.getDimensionPixelOffset(R.dimen.book_reader_purchase_popup_height)
        height = if (popupHeight > screenSize.y) screenSize.y else popupHeight

        isFocusable = true
        val transparentColorDrawable = ColorDrawable(Color.TRANSPARENT)
        setBackgroundDrawable(transparentColorDrawable)
        contentView.apply {
            content?.let {
                val messageTextView = findViewById<TextView>(R.id.content_text_view)
                messageTextView.setText(it.contentResId)
            }
            val okButton = findViewById<MaterialButton>(R.id.ok_button)
            // Both handlers get this popup along with a distinct code, 1 for OK and 2 for close.
            okButton.setOnClickListener(ClickDispatcher(1, this@BookPurchasePopup))
            findViewById<View>(R.id.closeImageView).setOnClickListener(PopupClickListener(
                    2, this@BookPurchasePopup))
        }
    }
}
