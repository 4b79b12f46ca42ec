package app.publications

import app.ui2.Resource
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.android.publications.model.RegionsInfo
import filters.FilterItem

interface FilterSource : CatalogViewModel {
    val filterLiveData: androidx.lifecycle.MutableLiveData<Resource<FilterSource.FilterData>>

    /**
     * The three lists are always required, while regions and topLevelFilters may be null.
     */
    data class FilterData(
        val categories: List<CategoryInfo>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<FilterItem>?
    )
}
