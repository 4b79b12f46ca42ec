/*
 * Sets up the service spinner for a publication cell. A fresh order state carrying the
 * publication's cid and an empty list go to OrderHelper.selectService; the spinner and its bottom
 * padding appear only when the view model has no resolvable preferred service and the list then
 * holds more than one service, otherwise both are removed.
 */
package io

import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner

import com.evsanor.android.core.Service
import com.evsanor.android.publications.adapter.PublicationCellViewHolder
import com.evsanor.android.publications.view.ServiceSelectionFrameLayout

import app.publications.PublicationViewModel

import com.nacion2.xalokpaper2.R

import app.ui2.OrderHelper

import services.DefaultServices

class ServiceSpinnerUpdater(
    private val viewHolder: PublicationCellViewHolder,
    private val viewModel: PublicationViewModel,
) : (com.evsanor.android.core.catalog.Publication) -> Unit {

    override fun invoke(publication: com.evsanor.android.core.catalog.Publication) {
        val holder = viewHolder
        val list = ArrayList<Service>()
        val orderState = OrderHelper.OrderState()
        orderState.issueCode = publication.cid

        OrderHelper.selectService(publication, null, list, orderState)
        val view = holder.itemView.findViewById<ServiceSelectionFrameLayout>(R.id.service_selection_root)
        val spinner = holder.itemView.findViewById<Spinner>(R.id.service_spinner)
        if (viewModel.serviceManager.getService(viewModel.publicationDetails?.preferredServiceName) == null &&
            list.size > 1
        ) {
            spinner.visibility = View.VISIBLE
            view.setPadding(
                0,
                0,
                0,
                holder.itemView.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
            )
            // Spinner rows show each Service through ArrayAdapter, which renders items with
            // toString.
            val spinnerAdapter = ArrayAdapter(
                holder.itemView.context,
                android.R.layout.simple_spinner_item,
                list
            )
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.adapter = spinnerAdapter
            spinner.onItemSelectedListener = ServiceSelectedListener(
                spinnerAdapter,
                viewModel
            )
            // The preselected entry is the view model's current service, then the order state's
            // service, then the default service; the listener is attached before this call.
            spinner.setSelection(
                spinnerAdapter.getPosition(viewModel.currentService.value ?: orderState.service ?: DefaultServices.getDefault()),
                false
            )
        } else {
            spinner.visibility = View.GONE
            view.setPadding(0, 0, 0, 0)
        }
    }
}
