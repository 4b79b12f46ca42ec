package io

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import app.publications.PublicationViewModel
import com.evsanor.android.core.Service

/**
 * A publication cell's service spinner (io.ServiceSpinnerUpdater): the service picked becomes
 * the publication's current service, the one the cell's order and subscription state follow.
 */
class ServiceSelectedListener(
    private val adapter: ArrayAdapter<Service>,
    private val viewModel: PublicationViewModel,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val service = adapter.getItem(position) ?: return
        if (viewModel.currentService.value != service) {
            viewModel.currentService.value = service
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
