package app.publications

import app.ui2.Resource

internal class UpdateEnabledAction(private val searchViewModel: SearchViewModel2) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val model = searchViewModel
        // True while either source is loading, or while reader results load when hasLibrary is
        // set. v is ignored.
        model.loadingFlags.k(model.sourceMain.d() is Resource.Loading || (model.sourceMerged.d() is Resource.Loading) || (model.hasLibrary && (model.readerResults.d() is Resource.Loading)))
    }
}
