/*
 * On any error, rebuilds the view model's sections and then emits DefaultEvent.
 */
package radio

class ErrorStateHandler(private val viewModel: RadioViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.buildSections()
        viewModel.sendEffect(RadioEvent2.DefaultEvent)
    }
}
