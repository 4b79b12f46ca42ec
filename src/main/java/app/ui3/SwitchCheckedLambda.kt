/*
 * Sets the switch's checked state while the owner's initialized flag is true, then sets the flag
 * back to false.
 */
package app.ui3

import androidx.appcompat.widget.SwitchCompat

class SwitchCheckedLambda(
    val owner: OemOrderFragment,
    val switchView: SwitchCompat
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        owner.initialized = true
        switchView.isChecked = p1
        owner.initialized = false
    }
}
