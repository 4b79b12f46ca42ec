/*
 * Applies a service picked from a list dialog: the name at the chosen index is saved through the
 * debug repository on an IO coroutine.
 */
package app.settings

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceClickListener(
    private val options: Array<String>,
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val service = options[which]
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.debugRepository.setService(service)
        }
        // The row shows the new name at once, possibly before the background save has finished.
        fragment.binding.servicesSection.serviceRow.description = service
        dialog.dismiss()
    }
}
