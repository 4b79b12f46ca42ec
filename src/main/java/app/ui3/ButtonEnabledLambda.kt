/*
 * Callback that copies each received Boolean onto the button's enabled state.
 */
package app.ui3

import com.google.android.material.button.MaterialButton

class ButtonEnabledLambda(
    val button: MaterialButton
) : Function1<Boolean, Unit> {

    override fun invoke(enabled: Boolean) {
        button.isEnabled = enabled
    }
}
