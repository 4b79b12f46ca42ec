package flowui

import app.reading.listeners.ReadingSource
import com.evsanor.android.flow.base.FlowFragment

/** The smart flow's list of an issue's sections and article cards, as the page reader opens it. */
open class FlowListFragment : FlowFragment() {

    override val viewType: ReadingSource?
        get() = ReadingSource.SmartFlow
}
