/*
 * Handles RxJava results by type. Code 1 treats the result as a Boolean and notifies a
 * ConnectionWatcher's listeners. Code 0 passes the result to a function held in obj. Any other
 * code treats the result as a Throwable, logs it and reports it to an AddCommentView's handler.
 */
package app.ui.listeners

import android.os.Message
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer
import services.ConnectionWatcher

class ResultConsumer(
    val type: Int,
    val obj: Any
) : Consumer<Any?> {
    override fun accept(r: Any?) {
        when (type) {
            // Listeners get onConnectionRestored only when the value is true and the watcher's
            // config is active. A null value throws on the Boolean cast.
            1 -> if ((r as Boolean) && (obj as ConnectionWatcher).config.isActive()) {
                (obj as ConnectionWatcher).listeners().forEach(ConnectionWatcher.Listener::onConnectionRestored)
            }
            0 -> (obj as (Any?) -> Any?).invoke(r)
            else -> {
                val view = obj as AddCommentView
                val throwable = r as Throwable
                timber.log.Timber.e(throwable)

                // Two messages go to the same handler in order: first the empty 200005, then
                // 500001 carrying the throwable as its obj.
                view.messageHandler.sendEmptyMessage(200005)

                val msg = Message()
                msg.what = 500001
                msg.obj = throwable
                view.messageHandler.sendMessage(msg)
            }
        }
    }
}
