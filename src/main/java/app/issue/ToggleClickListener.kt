package app.issue

import android.view.View
import android.widget.CompoundButton

/**
 * Hands a tap on a switch's surroundings (its title and description) to the switch: the switch
 * flips as if tapped itself, and its change listener is told. [source] says whose switch it is
 * (1: a switch row of SectionBuilder).
 */
class ToggleClickListener(private val source: Int, private val switch: CompoundButton) : View.OnClickListener {
    override fun onClick(v: View?) {
        switch.toggle()
    }
}
