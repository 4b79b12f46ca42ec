// Stand-in: Jetpack Compose's text font types (androidx.compose.ui:ui-text, served here from 1.9.1
// on). The feed's holder factory implements PlatformTypefaces, which is internal to Compose, in the
// JVM shapes of a shrunk build: the served interface takes a FontStyle (a value class, so its
// members are createDefault-FO1MlWM …) and has a third member, so Kotlin cannot build the factory
// against it. Only what the app's code calls is here, in the shapes it has on the JVM (a font style
// is its Int value): a font weight, the generic font family's name and the platform typeface
// factory the feed's holder factory implements.
package androidx.compose.ui.text.font

import android.graphics.Typeface

/** Makes the platform typefaces of a font request. */
interface PlatformTypefaces {
    /** The default family's typeface in [fontWeight] and [fontStyle]. */
    fun createDefault(fontWeight: FontWeight, fontStyle: Int): Typeface

    /** The typeface of the generic family [name] in [fontWeight] and [fontStyle]. */
    fun createNamed(name: GenericFontFamily, fontWeight: FontWeight, fontStyle: Int): Typeface
}

/** A font weight from 1 to 1000 (400 normal, 700 bold). */
class FontWeight(val weight: Int) {
    override fun equals(other: Any?): Boolean = other is FontWeight && other.weight == weight
    override fun hashCode(): Int = weight

    companion object {
        val Normal = FontWeight(400)
        val Bold = FontWeight(700)
    }
}

/** The font styles, by their Int value. */
object FontStyle {
    const val Normal = 0
    const val Italic = 1
}

/** A generic font family known by its [name] ("sans-serif", "serif", "monospace" …). */
class GenericFontFamily(val name: String)
