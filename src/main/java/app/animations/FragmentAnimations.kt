package app.animations

import androidx.fragment.app.FragmentTransaction

/**
 * How the navigation brings a screen onto a router: sections and articles are pushed (the
 * platform's open transition), article views, collections and popups come over the current
 * screen (a fade).
 */
object FragmentAnimations {

    fun applyPushAnimations(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
    }

    fun applyOverlayAnimations(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    }
}
