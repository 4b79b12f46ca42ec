/*
 * Turns launch arguments stored in a Bundle into catalog filters and sends hub events for them.
 * invoke first removes every known key from the Bundle. It then builds a chain of filters in which
 * each step clones the last accepted filter, so each step narrows the one before it. A step is
 * kept only when its catalog query returns publications. A parcelable root filter, when present,
 * replaces the whole chain. Each kept filter becomes a search, filter or order event, and only
 * when none is kept can a single favorite publication be opened.
 */
package app.publications

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import app.catalog2.CategoryInfo
import app.catalog2.Country
import app.catalog2.Language
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.CidFilter
import com.evsanor.android.publications.model.PubHubConfiguration
import logging.Logger
import app.publications.PublicationsHubViewModel.HubEvent
import app.storage.LocalStoreContract
import java.util.Locale

// Reads a value of the requested type from the bundle and removes the key once a value was found.
@Suppress("DEPRECATION", "UNCHECKED_CAST")
private inline fun <reified T> Bundle.takeArgument(key: String): T? {
    // The when compares classes exactly, so only T == Parcelable uses getParcelable, and a
    // subclass type goes to the generic get. The getters for Int, Long, Float, Double and Boolean
    // return a default such as 0 or false when the key is absent, so those types never yield null.
    val value: Any? = when (T::class) {
        Int::class -> getInt(key)
        Long::class -> getLong(key)
        Float::class -> getFloat(key)
        Double::class -> getDouble(key)
        String::class -> getString(key)
        Boolean::class -> getBoolean(key)
        Parcelable::class -> getParcelable<Parcelable>(key)
        Array<String>::class -> getStringArray(key)
        else -> get(key)
    }
    // Removing the key means a later invoke on the same Bundle no longer sees an argument that has
    // already been handled.
    if (value != null) {
        remove(key)
    }
    return value as T?
}

class FilterArgsCoroutine(
    private val viewModel: PublicationsHubViewModel,
    private val args: Bundle,
    private val magazinesName: String,
    private val newspapersName: String,
) {
    operator fun invoke() {
        try {
            val explorer = with(viewModel.appConfig){
                when {
                    // The branches are checked in order. With oem and explore both enabled and
                    // explore not disabled in the view model, the result is oem_explorer. With oem
                    // enabled in any other case, it is oem_home. With oem disabled, it is default.
                    oem.enabled && explore.enabled && !viewModel.isExploreDisabled -> PubHubConfiguration.oem_explorer
                    oem.enabled && (!explore.enabled || viewModel.isExploreDisabled) -> PubHubConfiguration.oem_home
                    else -> PubHubConfiguration.default
                }
            }

            // This is a var because the single-favorite branch at the end overwrites it with the
            // favorite's cid.
            var issueCid = args.takeArgument<String>("issue_cid")
            val countryCode = args.takeArgument<String>("countrycode")
            val region = args.takeArgument<String>("region")
            val languageIsoCode = args.takeArgument<String>("language_iso_code")
            val category = args.takeArgument<String>("category")
            val publicationType = args.takeArgument<String>("publication_type")
            val searchText = args.takeArgument<String>("search_text")
            // The safe cast gives null for a parcelable that is not a NewspaperFilter, so such a
            // value is treated as if no root filter was passed.
            val rootFilter = args.takeArgument<Parcelable>("filter") as? NewspaperFilter
            val sequence = args.takeArgument<Array<String>>("sequence")
            val documentId = args.takeArgument<String>("document_id")

            val filtersForOpen: MutableList<NewspaperFilter> = ArrayList()

            val serviceReachability = viewModel.sessionManager
            val catalogRepository = viewModel.catalogRepository
            val services = serviceReachability.getServices(true)
            // favorites stays null unless there is at least one service and the repository counts
            // exactly one entry for them, and in that case the single-favorite branch never runs.
            val favorites = if (!services.isEmpty()
                && catalogRepository.count(services) == 1
            ) {
                val filter = CatalogFilters.create().apply {
                    // This is true when the first explorer item's cidFilter is not CidFilter.All,
                    // and also when items is empty, because null !is CidFilter.All is true.
                    hasCidFilter = explorer.items.firstOrNull()?.cidFilter !is CidFilter.All
                    applyCidFilter = explorer.items.firstOrNull()?.cidFilter !is CidFilter.All
                    setServices(services)
                }
                catalogRepository.filter(filter, null)
            } else null

            // A non-numeric document_id makes toInt throw. The outer catch then ends invoke before
            // any filter is built. list_index is only consumed when document_id is present.
            if (documentId != null) {
                args.takeArgument<String>("list_index")?.also {
                    viewModel.saveReadingPosition(documentId.toInt(), it)
                }
                viewModel.launchCategoryLoad(documentId.toInt())
            }

            // The chain is built only if at least one of these strings is non-empty. A sequence
            // argument on its own does not start it.
            if (!TextUtils.isEmpty(issueCid)
                || !TextUtils.isEmpty(countryCode)
                || !TextUtils.isEmpty(region)
                || !TextUtils.isEmpty(languageIsoCode)
                || !TextUtils.isEmpty(searchText)
                || !TextUtils.isEmpty(category)
                || !TextUtils.isEmpty(publicationType)
            ) {
                // The caller may set the step order through sequence. Names not listed in the when
                // below hit else -> continue and are ignored, and a repeated name runs its step
                // again.
                val paramsSequence: Array<String> = if (sequence?.isNotEmpty() == true) {
                    sequence
                } else {
                    arrayOf(
                        "issue_cid",
                        "countrycode",
                        "region",
                        "language_iso_code",
                        "category",
                        "publication_type",
                        "search_text"
                    )
                }
                for (param in paramsSequence) {
                    // The first step starts from a fresh filter that holds the services and the
                    // local store columns. For example, with countrycode "DE" accepted first, a
                    // later category step clones that filter, so it carries both the country and
                    // the category.
                    val nextFilter = when {
                        filtersForOpen.isEmpty() ->
                            CatalogFilters.create().apply {
                                setServices(services)
                                setColumns(LocalStoreContract.LOCALSTORE_COLUMNS)
                            }
                        else -> filtersForOpen[filtersForOpen.size - 1].clone()
                    }
                    when (param) {
                        "category" -> {
                            if (!TextUtils.isEmpty(category)) {
                                // The category is matched case-insensitively against either the
                                // name or the code of the unfiltered category list. The first
                                // match wins.
                                for (categoryInfo in catalogRepository.getCategories(CatalogFilters.create(), false, false)) {
                                    if (category.equals(categoryInfo.name, true)
                                        || category.equals(
                                            categoryInfo.code,
                                            true
                                        )
                                    ) {
                                        nextFilter.category = categoryInfo
                                        nextFilter.setTitle(categoryInfo.title)
                                        nextFilter.setKey("category." + categoryInfo.key)
                                        break
                                    }
                                }
                            }
                            // continue skips the query at the end, so a step that set nothing is
                            // never added to filtersForOpen.
                            if (nextFilter.category == null) continue
                        }
                        "issue_cid" -> {
                            // issueCid is assigned even when empty, but the continue below then
                            // drops this clone, so the assignment has no effect.
                            nextFilter.issueCid = issueCid
                            if (TextUtils.isEmpty(issueCid)) continue
                        }
                        "countrycode" -> {
                            if (!TextUtils.isEmpty(countryCode)) {
                                // Characters up to the space are trimmed and the code is
                                // lowercased with Locale.ROOT. For example, " DE " becomes "de"
                                // before the lookup.
                                val country = Country.fromCode(
                                    countryCode?.trim { it <= ' ' }
                                        ?.lowercase(Locale.ROOT)
                                )
                                if (country != null) {
                                    nextFilter.country = country
                                    nextFilter.setTitle(country.name)
                                    nextFilter.setKey("country." + country.code)
                                }
                            }
                            if (nextFilter.country == null) continue
                        }
                        "region" -> {
                            // Regions are listed under nextFilter, which already holds the earlier
                            // steps. If exactly one comes back, its own child regions are fetched
                            // and matched instead.
                            var regions: ArrayList<CategoryInfo> =
                                catalogRepository.getCategories(nextFilter, true, false)
                            if (regions.size == 1) {
                                val regionFilter = nextFilter.clone()
                                regionFilter.region = regions[0]
                                regions = catalogRepository.getCategories(regionFilter, true, false)
                            }
                            for (regionInfo in regions) {
                                if (region.equals(
                                        regionInfo.name,
                                        true
                                    ) || region.equals(
                                        regionInfo.code,
                                        true
                                    )
                                ) {
                                    nextFilter.region = regionInfo
                                    nextFilter.setTitle(regionInfo.title)
                                    nextFilter.setKey("region." + regionInfo.key)
                                    break
                                }
                            }
                            if (nextFilter.region == null) continue
                        }
                        "language_iso_code" -> {
                            if (!TextUtils.isEmpty(languageIsoCode)) {
                                // The language is not checked against the catalog here. Only the
                                // query at the end of the loop decides whether this step is kept.
                                val language = Language(
                                    "",
                                    languageIsoCode?.trim { it <= ' ' }
                                )
                                nextFilter.language = language
                                nextFilter.setTitle(language.name)
                                nextFilter.setKey("language." + language.iso)
                            }
                            if (nextFilter.language == null) continue
                        }
                        "search_text" -> {
                            nextFilter.searchText = searchText
                            if (TextUtils.isEmpty(searchText)) continue
                        }
                        "publication_type" -> {
                            if (!TextUtils.isEmpty(publicationType)) {
                                when {
                                    // Only "magazines" or "newspapers", in any letter case, set a
                                    // content type and a title, and any other value skips the
                                    // step.
                                    publicationType.equals("magazines", true) -> {
                                        nextFilter.contentType = Publication.ContentType.Magazine
                                        nextFilter.setTitle(magazinesName)
                                        nextFilter.setKey("magazines")
                                    }
                                    publicationType.equals(
                                        "newspapers",
                                        true
                                    ) -> {
                                        nextFilter.contentType = Publication.ContentType.Newspaper
                                        nextFilter.setTitle(newspapersName)
                                        nextFilter.setKey("newspapers")
                                    }
                                    else -> continue
                                }
                            } else {
                                continue
                            }
                        }
                        else -> continue
                    }
                    // A step is accepted only when its query returns at least one publication. A
                    // rejected step is also never cloned, because the next step clones the last
                    // element of filtersForOpen.
                    val filteredPubs = catalogRepository.filter(nextFilter, null)
                    if (!filteredPubs.isEmpty()) {
                        filtersForOpen.add(nextFilter)
                    }
                }
            }

            // A valid root filter throws away the whole chain built above, and it is kept only if
            // it matches publications itself.
            if (rootFilter != null) {
                filtersForOpen.clear()
                val filteredPubs = catalogRepository.filter(rootFilter, null)
                if (!filteredPubs.isEmpty()) {
                    filtersForOpen.add(rootFilter)
                }
            }

            // One event is sent for each kept filter, in chain order. Search text takes precedence
            // over an issue cid, and the return stops the favorite branch from also firing.
            if (filtersForOpen.isNotEmpty()) {
                for (filter in filtersForOpen) {
                    val search = filter.searchText
                    when {
                        !TextUtils.isEmpty(search) -> viewModel.handleEvent(
                            HubEvent.OnSearchClicked(
                                CatalogFilters.create().apply { searchText = search }
                            )
                        )
                        TextUtils.isEmpty(filter.issueCid) -> viewModel.handleEvent(HubEvent.OnFilterClicked(filter))
                        else -> filter.issueCid?.also {
                            viewModel.handleEvent(HubEvent.OpenOrder(filter, it))
                        }
                    }
                }
                return
            }
            // This branch is reached only when no filter was kept, so rootFilter here is either
            // null or one that matched nothing.
            if (favorites?.size == 1 && viewModel.appConfig.hub.openSingleFavorite) {
                issueCid = favorites[0].cid
                val date = favorites[0].issueDate
                viewModel.handleEvent(
                    HubEvent.OpenOrder(
                        rootFilter,
                        issueCid,
                        date
                    )
                )
            }
        } catch (e: Exception) {
            // Any exception is logged under this tag and swallowed. Events sent before the failure
            // are not undone.
            Logger.run {
                tag("PublicationsHubVM")
                d(e)
            }
        }
    }
}
