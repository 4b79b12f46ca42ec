/*
 * Collects each Boolean from the flow and shows or hides the fragment's progress dialog through
 * updateProgressDialog.
 */
package app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

suspend fun observeProgressFlow(
    flow: Flow<Boolean>,
    fragment: SettingsAllFragment
) = flow.collect { show -> updateProgressDialog(fragment, show) }
