package reader

import androidx.fragment.app.FragmentTransaction

/** How the reader adds its image gallery: fading in and out, and kept on the back stack. */
class GalleryCallbacks : (FragmentTransaction) -> Unit {
    override fun invoke(transaction: FragmentTransaction) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.addToBackStack(null)
    }
}
