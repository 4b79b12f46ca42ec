/*
 * Rx consumer chosen by kind: kind 0 passes the value to a function target, and other kinds treat
 * the target as a RadioViewModel and the value as radio data.
 */
package app.main

import radiodata.RadioData
import io.reactivex.functions.Consumer
import radio.RadioEvent2
import radio.RadioViewModel

class ForwardingConsumer(
    private val kind: Int,
    private val target: Any,
) : Consumer<Any?> {
    override fun accept(data: Any?) {
        when (kind) {
            0 -> {
                val function = target as Function1<Any?, Unit>

                function(data)
            }

            else -> {
                val vm = target as RadioViewModel
                val radioData = data as RadioData?
                vm.buildSections()
                // Expects non-null radio data, and sections are rebuilt before the effect is sent.
                vm.sendEffect(RadioEvent2.NewRadioData(radioData!!, vm.controller, vm.subscription, vm.currentArticle))
            }
        }
    }
}
