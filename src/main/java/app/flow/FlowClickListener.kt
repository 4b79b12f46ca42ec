/*
 * A click listener whose work is chosen by kind. For any kind other than 0, it posts the stored
 * Comment to the stored Handler.
 */
package app.flow

import android.os.Handler
import android.view.View
import app.di.ServiceLocator
import app.comments.model.Comment

class FlowClickListener(
    val kind: Int,
    val target: Any?,
    val data: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = target as PreviewFragment
                val mainMenuId = ServiceLocator.instance.mainMenuId
                val shareHelper = ServiceLocator.instance.shareHelper
                val serviceManager = ServiceLocator.instance.serviceManager
                throw NullPointerException()
            }
            else -> {
                // Outside kind 0, target must be a Handler and data a Comment, or these unchecked
                // casts throw ClassCastException when the click happens.
                val handler = target as Handler
                val comment = data as Comment
                // The comment goes in the Message's obj under what 100003, so the handler's branch
                // for that code receives it.
                handler.sendMessage(handler.obtainMessage(100003, comment))
            }
        }
    }
}
