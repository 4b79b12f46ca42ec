/*
 * Callback that sends RadioAction.SectionChanged to the fragment's handleRadioAction when invoked.
 */
package radio

class SectionChangedAction(
    private val fragment: RadioFragment
): () -> Unit {

    override fun invoke() {
        fragment.handleRadioAction(RadioAction.SectionChanged)
    }
}
