package app.di.modules

import android.content.Context
import javax.inject.Provider

/** The radio graph's parts the modules take: the context the radio's browser connects from. */
interface RadioComponent {
    fun interface ContextProvider : Provider<Context>
}

/** The radio's module: RadioServiceContextFactory builds its browser of the radio service. */
class RadioModule
