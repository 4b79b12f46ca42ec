/*
 * Sets the switch's checked state while raising the shared BooleanRef, so the check-change
 * listener sharing that ref ignores this programmatic change.
 */
package io

import androidx.appcompat.widget.SwitchCompat

import kotlin.jvm.internal.Ref

class SwitchCheckSync(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val switchView: SwitchCompat,
) : (Boolean) -> Unit {

    override fun invoke(isChecked: Boolean) {
        isProgrammaticChange.element = true
        switchView.isChecked = isChecked
        isProgrammaticChange.element = false
    }
}
