/*
 * Shows the owner's progress dialog, passing null, for true and hides it for false.
 */
package app.ui3

class ProgressDialogLambda(
    val owner: OemOrderFragment
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        if (p1) {
            owner.showProgressDialog(null)
        } else {
            owner.hideProgressDialog()
        }
    }
}
