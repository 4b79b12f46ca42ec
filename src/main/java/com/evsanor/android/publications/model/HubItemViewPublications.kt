package com.evsanor.android.publications.model

import app.ui2.CatalogItem

/** The catalog's cells of these publications (a publications strip of the feed). */
fun List<CatalogItem>.toHubItemViewPublications(): List<HubItemView<*>> =
    map { HubItemView.Publication(HubItem.Newspaper(it)) }
