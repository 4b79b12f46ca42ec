/*
 * On a true flag, opens the bundle's radio issue if its named service is found. It then sends the
 * radio-provider init command and shows playback as playing with autoplay on, whether or not the
 * issue opened. A false flag does nothing.
 */
package radio

import android.os.Bundle

class IssueCommandHandler(private val presenter: RadioViewModel, private val args: Bundle) : Function1<Boolean, Unit> {
    override fun invoke(valid: Boolean) {
        if (valid) {
            val cid = args.getString("issue_cid")
            val date = args.getString("issue_date")
            val serviceName = args.getString("issue_service_name")
            val serviceManager = presenter.serviceManager
            val service = serviceManager.findService(serviceName)

            service?.let {
                // The id and date are joined with no separator, so id X and date Y give XY. A
                // missing bundle value prints as the text null.
                val issueString = String.format("%s%s", cid, date)
                presenter.onRadioIssueOpened(issueString, it)
            }

            presenter.serviceConnection.sendCommand(args, "COMMAND_INIT_RADIO_PROVIDER")
            with(presenter) {
                sendViewState(PlayerEvent.PlaybackState(isPlaying = true))
                autoPlay = true
            }
        }
    }
}
