package presenter

import androidx.lifecycle.ViewModel
import listeners.Callback
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * A screen's presenter, kept across configuration changes as a ViewModel. The screen sends its
 * actions to dispatch and renders uiState; the presenter answers with state updates (updateState)
 * and with one-off events for the screen to act on once (sendEvent, and navigate for navigation).
 */
abstract class BasePresenter : ViewModel() {

    /**
     * The state before the first update. A subclass overrides this property or initialState();
     * it is read once, when uiState is first used, so it may depend on the subclass's fields.
     */
    open val initialState: PresenterState?
        get() = null

    open fun initialState(): PresenterState? = initialState

    private val stateFlow: MutableStateFlow<PresenterState?> by lazy { MutableStateFlow(initialState()) }

    /**
     * The latest state; value is the current one.
     */
    val uiState: StateFlow<PresenterState?>
        get() = stateFlow

    fun updateState(state: PresenterState) {
        stateFlow.value = state
    }

    fun setState(state: PresenterState) {
        updateState(state)
    }

    // Buffered, so an event sent while the screen is not collecting (paused, being recreated)
    // waits for it; each event reaches one collector once.
    private val eventChannel = Channel<Any>(Channel.UNLIMITED)
    private val navigationChannel = Channel<Any>(Channel.UNLIMITED)

    /**
     * One-off events (effects) for the screen.
     */
    val events: Flow<Any> = eventChannel.receiveAsFlow()

    /**
     * Navigation requests for the screen, such as going back.
     */
    val backEvents: Flow<Any> = navigationChannel.receiveAsFlow()

    fun sendEvent(event: Any) {
        eventChannel.trySend(event)
    }

    fun sendAction(event: Any) {
        sendEvent(event)
    }

    fun sendEffect(effect: Any) {
        sendEvent(effect)
    }

    fun navigate(destination: Any) {
        navigationChannel.trySend(destination)
    }

    /**
     * Hands a screen action to the presenter.
     */
    fun dispatch(action: PresenterAction) {
        handleEvent(action)
    }

    /**
     * Handles an action. Subclasses override one of handleEvent, handle and onEvent; each passes
     * the action on to the next, and the last one ignores it.
     */
    open fun handleEvent(event: PresenterAction) {
        handle(event)
    }

    open fun handle(event: PresenterAction) {
        onEvent(event)
    }

    open fun onEvent(event: PresenterAction) {}

    /**
     * The callback the presenter's screen is handed for its results; a presenter whose screen
     * reports nothing back gives none.
     */
    open fun createCallback(): Callback? = null

    /**
     * Release hook, run when the ViewModel is cleared; a subclass overrides this or onCleared.
     */
    open fun onDestroy() {}

    override fun onCleared() {
        onDestroy()
        eventChannel.close()
        navigationChannel.close()
    }
}
