/*
 * Callback that forwards a back press to the fragment's activity, if one is attached.
 */
package app.publications3

class BackPressAction(val fragment: SearchFragment) : () -> Unit {

    override fun invoke() {
        fragment.activity?.onBackPressed()
    }
}
