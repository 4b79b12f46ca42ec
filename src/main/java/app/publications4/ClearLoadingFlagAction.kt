/*
 * Ignores the list it receives and emits false on the view model's refreshSignal.
 */
package app.publications4

class ClearLoadingFlagAction(private val presenter: MyLibraryViewModel) :
    kotlin.jvm.functions.Function1<List<*>, Unit> {
    override fun invoke(result: List<*>) {
        presenter.refreshSignal.onNext(false)
    }
}
