package reader

import com.evsanor.android.NewspaperView
import io.reactivex.functions.Consumer
import smartflow.SmartFlowEvent

/** [kind] 0: a smart flow request reaches the reader, which shows the flow again. */
class SmartFlowEventConsumer(private val kind: Int, private val view: NewspaperView) : Consumer<SmartFlowEvent> {
    override fun accept(event: SmartFlowEvent) {
        if (!view.isFinishing) {
            view.startSmartFlow(true)
        }
    }
}
