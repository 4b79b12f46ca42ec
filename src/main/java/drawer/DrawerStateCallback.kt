package drawer

import androidx.drawerlayout.widget.DrawerLayout

/** A drawer listener that only cares that the drawer's state changed (opening, settling, idle). */
abstract class DrawerStateCallback : DrawerLayout.SimpleDrawerListener() {
    abstract fun onStateChanged()

    override fun onDrawerStateChanged(newState: Int) {
        onStateChanged()
    }
}
