package app.publications3

/** The publications list toolbar's back button: the screen is left as with the back key. */
class BackClickHandler(private val fragment: PublicationsListFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}
