/*
 * On each change of the compound button, dispatches a SwitchAction with the new checked value to
 * the account fragment; the button argument is unused.
 */
package app.accountlink

import android.widget.CompoundButton

public class SwitchCheckedListener : CompoundButton.OnCheckedChangeListener {
    public constructor(fragment: AccountFragment) : super() {
        this.fragment = fragment
    }

    public override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val fragment = fragment

        fragment.dispatch(Action.SwitchAction(isChecked))
    }

    public val fragment: AccountFragment
}
