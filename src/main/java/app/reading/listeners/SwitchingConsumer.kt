/*
 * Rx consumer whose action depends on kind. Kind 0 handles a LoginRequestEvent for a popup window
 * and then drains the actions waiting on that event. Kind 1 installs an adapter into a session
 * store. Any other kind calls handle on an event target. The types of target and arg must match
 * the kind, or the casts throw.
 */
package app.reading.listeners

import app.collections2.CollectionsBaseAdapter
import services.DefaultServices
import app.events.LoginRequestEvent
import app.events.EventTarget
import dialogs.SessionStore
import java.util.ArrayDeque

class SwitchingConsumer(val kind: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {



	override fun accept(arg: Any?) {
		when (kind) {
			0 -> {
				val popupWindow = target as ElnoLiaWindow
				arg as LoginRequestEvent

				val serviceFilter = arg.previousService
				// The window takes the event's new service only if the event's previous service is
				// the one the window shows now. Otherwise it falls back to the default service.
				if (serviceFilter != null && serviceFilter.id == popupWindow.service.id) {
					popupWindow.service = arg.service
				}
				else {
					popupWindow.service = DefaultServices.getDefaultService()
				}
				// Run the actions that were waiting for this event
				val deque = popupWindow.eventBus.pendingActions.get(LoginRequestEvent::class.java) as ArrayDeque<*>?
				if (deque != null) {
					// Actions are popped and run in deque order until the deque is empty, so each
					// waiting action runs once and is removed.
					while (!deque.isEmpty()) {
						(deque.pop() as Runnable).run()
					}
				}
			}
			1 -> {
				val holder = target as SessionStore
				val adapter = arg as CollectionsBaseAdapter
				// The adapter is stored on the holder and set on its recycler view before refresh
				// is called.
				holder.adapter = adapter
				holder.recyclerView.setAdapter(adapter)
				holder.refresh()
			}
			else -> {
				target as EventTarget
				target.handle()
			}
		}
	}


}
