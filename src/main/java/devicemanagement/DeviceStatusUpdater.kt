/*
 * Maps a status onto the fragment's data status view: Loading shows loading, Loaded hides the
 * view, and Error shows the server error text with the silent flag.
 */
package devicemanagement

import com.nacion2.xalokpaper2.R

class DeviceStatusUpdater(
    private val fragment: DeviceManagementFragment
) {

    fun update(status: DeviceState) {
        if (status == DeviceState.Loading) {
            fragment.binding.dataStatusView.showLoading(null)
        } else if (status == DeviceState.Loaded) {
            fragment.binding.dataStatusView.hide()
        } else if (status is DeviceState.Error) {
            fragment.binding.dataStatusView.showError(fragment.context?.getString(R.string.error_contacting_server).orEmpty(), status.silent)
        }
        // Hides the progress dialog for every status, including any other kind.
        fragment.hideProgressDialog()
    }

}
