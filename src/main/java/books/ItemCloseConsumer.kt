package books

/** Runs ItemCloseAction as the map step of the book's delete request. */
class ItemCloseConsumer(private val action: (Unit) -> Unit) : io.reactivex.functions.Function<Unit, Unit> {
    override fun apply(t: Unit) {
        action(t)
    }
}
