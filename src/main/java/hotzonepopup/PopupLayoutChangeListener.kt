package hotzonepopup

import android.view.View

/** Keeps the shown notice at the top of [decorView] when the window's layout changes (rotation, insets). */
class PopupLayoutChangeListener(
    private val presenter: MirovikPopupPresenter,
    private val decorView: View,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            presenter.relayout(decorView)
        }
    }
}
