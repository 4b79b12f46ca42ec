/*
 * Consumer tagged by kind: kinds 0 to 2 pass the value to a Kotlin function, and any other kind
 * hands a Resource to NewspaperViewNavigationPanel.handleResource with the target as the panel.
 */
package com.evsanor.android.core.analytics.customprofiles

import com.evsanor.android.newspaperview.NewspaperViewNavigationPanel
import io.reactivex.functions.Consumer as e_2
import app.ui2.Resource

// kind selects which wrapped callback handles the value
class NavigationPanelConsumer(val kind: Int, val target: Any) : e_2<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            1 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            2 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            else -> {
                // The target must be the panel and the value a Resource, or the casts throw.
                NewspaperViewNavigationPanel.handleResource(target as NewspaperViewNavigationPanel, param as Resource<*>)
            }
        }
    }
}
