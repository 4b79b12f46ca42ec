package flowui

import android.os.Bundle
import android.view.View
import app.reading.listeners.ReadingSource
import com.evsanor.android.flow.base.FlowFragment
import translation.TranslationHolder

/** The smart flow's list of an issue's sections and article cards, as the page reader opens it. */
open class FlowListFragment : FlowFragment() {

    override val viewType: ReadingSource?
        get() = ReadingSource.SmartFlow

    /** The list the reader built for the flow (the router's flow state) is shown once the view is there. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.flowSource?.let {
            adapter = it
            recyclerView?.adapter = it
        }
    }

    /** A translation handed to the flow is applied to its cards as a changed translation. */
    override fun setTranslation(translation: TranslationHolder.Translation) {
        onTranslationChanged(translation)
    }
}
