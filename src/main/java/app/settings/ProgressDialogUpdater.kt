/*
 * Shows the fragment's progress dialog for true and hides it for false.
 */
package app.settings

fun updateProgressDialog(fragment: SettingsAllFragment, show: Boolean) {
    if (show) {
        fragment.showProgressDialog()
    } else {
        fragment.hideProgressDialog()
    }
}
