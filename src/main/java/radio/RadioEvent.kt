/*
 * Defines the radio screen's input events. There are singleton resume and close events, plus
 * classes carrying a lifecycle owner with arguments, an issue cid and date, or a command string.
 */
package radio

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

interface RadioEvent {
    object ResumeEvent : RadioEvent
    
    class OpenEvent(
        val lifecycleOwner: LifecycleOwner,
        val args: Bundle
    ) : RadioEvent
    
    class IssueSelectedEvent(
        val cid: String,
        val date: String
    ) : RadioEvent {
        val issueCid get() = cid
        val issueDate get() = date
    }
    
    object CloseEvent : RadioEvent
    
    class TtsInstalledCommand(
        val command: String = "COMMAND_TTS_INSTALLED"
    ) : RadioEvent
}
