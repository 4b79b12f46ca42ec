/*
 * On click, posts a LanguagesPopup with the filter, the languages and the clicked view to the
 * model's filter events, then posts null.
 */
package app.publications.listeners

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import app.filter.LanguagesPopup
import app.publications.CatalogViewModel

class LanguageFilterClickListener(val filter: NewspaperFilter, val model: CatalogViewModel, val languages: List<app.catalog2.Language>) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The view passed to onClick must not be null, or v!! throws before anything is posted.
        model.filterEvents()
                .postValue(LanguagesPopup(filter, languages, v!!))
        model.filterEvents().postValue(null)
    }
}
