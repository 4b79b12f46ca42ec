package app.publications.hub

import io.reactivex.functions.Action

/** Lists the payment options of [viewModel] (run on the io scheduler). */
class PaymentOptionsLoadAction(private val viewModel: PublicationsViewModel) : Action {
    override fun run() {
        viewModel.loadPaymentOptions()
    }
}
