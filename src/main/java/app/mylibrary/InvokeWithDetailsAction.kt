/*
 * Deferred action that, when run, passes the captured item-with-content to the onOpen callback.
 */
package app.mylibrary

class InvokeWithDetailsAction(
    private val onOpen: Function1<OpenBookHelper.ItemWithContent, Unit>,
    private val openBookDetails: OpenBookHelper.ItemWithContent,
) : Function0<Any> {
    override fun invoke() {
        onOpen(openBookDetails)
    }
}
