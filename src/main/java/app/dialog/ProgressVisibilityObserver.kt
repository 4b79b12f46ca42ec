/*
 * Shows the fragment's progress dialog only for true; false or null hides it.
 */
package app.dialog

class ProgressVisibilityObserver(private val fragment: IxnoTorFragment) : (Boolean?) -> Unit {
    override operator fun invoke(show: Boolean?) {
        if (java.lang.Boolean.TRUE == show) {
            fragment.showProgressDialog(null)
        } else {
            fragment.hideProgressDialog()
        }
    }
}
