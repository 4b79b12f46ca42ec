package order

import android.widget.CompoundButton
import com.evsanor.android.ui.IssuePresenter
import com.evsanor.android.ui.OrderFragment

/** The order screen's subscribe switch: the reader's change turns auto download on or off. */
class SubscribeCheckedListener(private val fragment: OrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only the reader's own taps; the screen setting the switch from the state is no change.
        if (!button.isPressed) return
        fragment.dispatchAction(IssuePresenter.Action.SetAutodownload(isChecked))
    }
}
