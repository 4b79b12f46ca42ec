/*
 * Posts true to loadingFlags while the main or merged source is loading, or, when a library
 * exists, while its reader results are loading. The argument is ignored.
 */
package app.publications

import app.ui2.Resource

internal class UpdateEnabledAction(private val searchViewModel: SearchViewModel2) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val model = searchViewModel
        model.loadingFlags.postValue(model.sourceMain.getValue() is Resource.Loading<*> || (model.sourceMerged.getValue() is Resource.Loading<*>) || (model.hasLibrary && (model.readerResults.getValue() is Resource.Loading<*>)))
    }
}
