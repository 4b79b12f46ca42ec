package app.watermark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R

/**
 * The subscribe offer shown over the start screen on the dialog router: "Subscribe" goes to the
 * listener (Main opens the subscription screen), "Maybe later" lets the app start without one.
 * The opener gets the screen's result (Main handles it as the sign-in result).
 */
class SubscribeFragment : BaseFragment() {

    interface Listener {
        /** The user chose to subscribe. */
        fun onSubscribeClicked()

        /** The user put the offer off: the app goes on starting. */
        fun onMaybeLater()

        /** The offer asks for the start to run again (the account changed under it). */
        fun onRestartRequested()

        /** The subscribe button of the offer's own click listener: the same as [onSubscribeClicked]. */
        fun onSubscribe() = onSubscribeClicked()
    }

    /** Set by Main, also on a fragment restored from saved state; null: the buttons do nothing. */
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_subscribe, container, false)
        view.findViewById<View>(R.id.btn_subscribe).setOnClickListener { listener?.onSubscribe() }
        view.findViewById<View>(R.id.btn_maybe_later).setOnClickListener { listener?.onMaybeLater() }
        return view
    }
}
