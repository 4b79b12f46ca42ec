/*
 * Forwards each checked-state change of a compound button to the account fragment as a
 * CheckedAction carrying the new value; the button argument is not used.
 */
package app.accountlink

import android.widget.CompoundButton

public class CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    public constructor(fragment: AccountFragment) : super() {
        this.fragment = fragment
    }

    public override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val fragment = fragment

        fragment.dispatch(Action.CheckedAction(isChecked))
    }

    public val fragment: AccountFragment
}
