/*
 * Runs a text command typed into a debug dialog. The trimmed input is matched against fixed
 * commands, which call the settings repository, the router or the reset-activation action.
 * Unmatched input does nothing. The dialog is dismissed afterwards, except for the crash command.
 */
package app.settings

import android.content.DialogInterface
import android.widget.EditText
import com.evsanor.android.core.RouterFragment
import devicemanagement.DeviceManagementRoute

class DebugCommandClickListener(
    private val commandInput: EditText,
    private val fragment: SettingsAllFragment
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val command = commandInput.text.toString().trim()
        val helper = fragment.debugCommandHelper
        val resetActivation = ResetActivationLambda(fragment)
        val settingsRepository = helper.settingsRepository
        when {
            command == "debug_rate" -> settingsRepository.enableDebugRate()
            // Throws out of onClick, so the dismiss call below is not reached for this command.
            command == "do crash" -> throw RuntimeException()
            command == "open device_management" -> {
                val routerFragment: RouterFragment = DeviceManagementRoute.create(helper.context)
                helper.router.openFragment(routerFragment, null, true)
            }
            // "set <key> <value>"
            command.startsWith("set ") -> {
                // Splits on runs of whitespace, so "set key   value" gives [set, key, value]; any
                // parts after the third are ignored.
                val parts = "\\s+".toRegex().split(command, 0).toTypedArray()
                // A command with fewer than three parts, such as "set key", is ignored without any
                // message.
                if (parts.size >= 3) {
                    // subscription_country has its own setter; any other key is stored as a debug
                    // value under that name.
                    if (parts[1] == "subscription_country") {
                        settingsRepository.setSubscriptionCountry(parts[2])
                    } else {
                        settingsRepository.setDebugValue(parts[1], parts[2])
                    }
                }
            }
            command == "do screenlock" -> settingsRepository.lockScreen()
            command == "do reset_activation" -> resetActivation.invoke()
        }
        dialog.dismiss()
    }
}
