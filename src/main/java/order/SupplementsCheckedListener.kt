package order

import android.widget.CompoundButton
import com.evsanor.android.ui.IssuePresenter
import com.evsanor.android.ui.OrderFragment

/** The order screen's supplements switch: the reader's change takes supplements in or out. */
class SupplementsCheckedListener(private val fragment: OrderFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only the reader's own taps; the screen setting the switch from the state is no change.
        if (!button.isPressed) return
        fragment.dispatchAction(IssuePresenter.Action.IncludeSupplements(isChecked))
    }
}
