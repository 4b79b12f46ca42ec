package app.settings

import android.content.Context
import com.evsanor.android.core.RouterFragment
import repository.SettingsRepository

/**
 * What the debug console's commands (DebugCommandClickListener) act on: the stored settings, the
 * screen's context and the router the screens they open go into.
 */
class DebugCommandHelper(
    val settingsRepository: SettingsRepository,
    val context: Context,
    val router: RouterFragment
)
