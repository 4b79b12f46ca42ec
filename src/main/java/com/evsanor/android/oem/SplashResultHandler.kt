/*
 * Ignores the JSON it receives and posts an empty state to the view model's splashUiState.
 */
package com.evsanor.android.oem

import com.google.gson.JsonElement

class SplashResultHandler(val viewModel: SplashViewModel) : (JsonElement) -> Unit {
    override fun invoke(v: JsonElement) {
        viewModel.splashUiState.postValue(MainViewEvent.EmptyState())
    }
}
