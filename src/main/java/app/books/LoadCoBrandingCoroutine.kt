/*
 * Collects each co-branding result the use case emits and merges it into book details, staying
 * suspended for as long as the flow keeps emitting.
 */
package app.books

import app.flow.collectEach

suspend fun BookDetailsViewModel.loadCoBranding() {
    getCoBrandingUseCases.getCoBranding().collectEach { result ->
        coBrandingEntityCoroutine(result)
    }
}
