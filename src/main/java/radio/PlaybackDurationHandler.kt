/*
 * Divides the incoming number by 1000 with integer truncation, stores the result as pendingIndex
 * and sends it as the duration; for example, 95500 becomes 95.
 */
package radio

class PlaybackDurationHandler(private val receiver: RadioViewModel) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        receiver.apply {
            (value as Number).toInt().let {
                pendingIndex = it / 1000
                sendViewState(PlayerEvent.Duration(pendingIndex))
            }
        }
    }
}
