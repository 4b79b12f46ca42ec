package app.publications

internal class ChangeLoadingStateAction(private val searchViewModel: SearchViewModel2, private val enabled: Boolean) : (Boolean?) -> Unit {
    override fun invoke(flag: Boolean?) {
        val model = searchViewModel
        // Both flags are set to true whatever flag is. setup then uses the enabled value fixed at
        // construction.
        model.booksEnabled = true
        model.isLoading.postValue(true)
        model.setup(enabled)
    }
}
