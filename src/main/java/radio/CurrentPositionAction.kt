/*
 * Callback that sends RadioAction.CurrentPosition to the fragment's handleRadioAction when
 * invoked.
 */
package radio

class CurrentPositionAction(
    private val fragment: RadioFragment
): () -> Unit {

    override fun invoke() {
        fragment.handleRadioAction(RadioAction.CurrentPosition)
    }
}
