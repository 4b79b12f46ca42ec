/*
 * Supplies a default color scheme through a static composition local and maps a background color
 * to the content color paired with it, reading both locals straight from the passed composer.
 */
package app.theme

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Used when no provider sets LocalColors; the twelve arguments are positional, so their order must
 * match ColorScheme's constructor.
 */
val LocalColors = staticCompositionLocalOf {
    ColorScheme(
        Color(0xFF6200EE),
        Color(0xFF3700B3),
        Color(0xFF03DAC6),
        Color(0xFF018786),
        Color.White,
        Color.White,
        Color(0xFFB00020),
        Color.White,
        Color.Black,
        Color.Black,
        Color.Black,
        Color.White,
    )
}

// Falls back to the current content color when the background is not one of the scheme's colors.
@OptIn(InternalComposeApi::class)
fun contentColorFor(background: Color, composer: Composer): Color {
    val colors = composer.consume(LocalColors)

    // The first matching branch wins, so if two scheme colors are equal, for example primary and
    // surface, the earlier branch decides; each variant shares its base color's on-color.
    val contentColor = when (background) {
        colors.primary -> colors.onPrimary
        colors.primaryVariant -> colors.onPrimary
        colors.secondary -> colors.onSecondary
        colors.secondaryVariant -> colors.onSecondary
        colors.background -> colors.onBackground
        colors.surface -> colors.onSurface
        colors.error -> colors.onError
        else -> Color.Unspecified
    }
    return if (contentColor == Color.Unspecified) composer.consume(LocalContentColor) else contentColor
}
