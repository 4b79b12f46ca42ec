/*
 * Collects each Boolean from the flow and passes it to updateCheckedState for the fragment.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun observeCheckedFlow(
    flow: Flow<Boolean>,
    fragment: SettingsAllFragment
) = flow.collect { status -> updateCheckedState(fragment, status) }
