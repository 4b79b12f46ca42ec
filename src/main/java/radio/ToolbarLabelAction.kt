/*
 * Callback that sends RadioAction.ToolbarLabel to the fragment's handleRadioAction when invoked.
 */
package radio

class ToolbarLabelAction(
    private val fragment: RadioFragment
): () -> Unit {

    override fun invoke() {
        fragment.handleRadioAction(RadioAction.ToolbarLabel)
    }
}
