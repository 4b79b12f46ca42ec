/*
 * On a load failure, logs it, disables books, posts loading as false and runs setup with the
 * enabled value fixed at construction.
 */
package app.publications

internal class ReportLoadFailureAction(private val searchViewModel: SearchViewModel2, private val enabled: Boolean) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        timber.log.Timber.e(e)
        val model = searchViewModel
        model.booksEnabled = false
        model.isLoading.postValue(false)
        model.setup(enabled)
    }
}
