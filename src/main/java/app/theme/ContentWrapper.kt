/*
 * Composable wrapper that skips its group when the changed flags and the composer allow it,
 * otherwise provides LocalAppValues around a ContentBody built from the wrapped content.
 */
package app.theme

import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.internal.composableLambda

class ContentWrapper(
    private val content: (Composer, Int) -> Unit
) : (Composer, Int) -> Unit {
    @OptIn(InternalComposeApi::class, ComposeCompilerApi::class)
    override fun invoke(composer: Composer, changed: Int) {
        // Skipping needs both the masked flag equal to 2 and composer.skipping; either failing
        // re-runs the body.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            ProvideValues(
                composer.consume(LocalAppValues).values,
                composableLambda(composer, -1567914264, true, ContentBody(content)),
                composer,
                48
            )
        }
    }
}
