package app.collections2

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.comments.model.Comment
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * Steps through the user's collections one at a time. [selection] holds the position of the shown
 * collection in [collections] (-1 while none is shown). The toolbar's back item (a [MenuHolder])
 * steps to the previous collection and a row's next button (a [ViewHolder]) to the following one,
 * unless [settings] is in single mode; both post [MSG_STEP] on [handler] with the step (-1 or 1)
 * in arg1, so the step runs once the click is handled. [onCollectionShown] is told of each
 * collection stepped to.
 */
open class CollectionsFragment : Fragment() {

    /** The shown collection's position; -1 while none is shown. */
    class Selection {
        var position: Int = -1
    }

    /** [mode] [MODE_SINGLE] shows one collection only: there is nothing to step forward to. */
    class Settings {
        var mode: Int = MODE_ALL
    }

    val selection = Selection()
    val settings = Settings()

    /** The collections stepped through, in their list order. */
    var collections: List<Collection> = emptyList()

    /** Told of each collection the screen steps to. */
    var onCollectionShown: ((Collection) -> Unit)? = null

    /** Runs the steps the clicks post ([MSG_STEP], the step in arg1) on the main thread. */
    val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == MSG_STEP) {
            step(message.arg1)
            true
        } else {
            false
        }
    }

    /** Shows the collection [delta] places from the shown one; a step past either end does nothing. */
    fun step(delta: Int) {
        val target = selection.position + delta
        if (target !in collections.indices) {
            return
        }
        selection.position = target
        onCollectionShown?.invoke(collections[target])
    }

    override fun onDestroy() {
        // Steps posted but not yet run have no screen to change.
        handler.removeMessages(MSG_STEP)
        super.onDestroy()
    }

    /** The toolbar menu of the screen, which steps back. */
    class MenuHolder(val fragment: CollectionsFragment)

    /** A collection row of the screen, whose next button steps forward. */
    class ViewHolder(view: View, val outer: CollectionsFragment) : RecyclerView.ViewHolder(view)

    /** A row whose links open in an external viewer. */
    open class ItemHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A comment as a row of a comments thread holds it, e.g. for its delete confirmation. */
    class CommentWrapper(val comment: Comment)

    companion object {
        /** The message a click posts to step; arg1 is the step. */
        const val MSG_STEP = 100000

        const val MODE_ALL = 0
        const val MODE_SINGLE = 1
    }
}
