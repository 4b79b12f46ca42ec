/*
 * Callback that sends RadioAction.RadioTypeDetected to the fragment's handleRadioAction when
 * invoked.
 */
package radio

class RadioTypeDetectedAction(
    private val fragment: RadioFragment
) : () -> Unit {

    override fun invoke() {
        fragment.handleRadioAction(RadioAction.RadioTypeDetected)
    }
}
