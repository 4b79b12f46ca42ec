package com.evsanor.android.publications.model

/**
 * The regions the filter bar offers for the chosen country (or for the region opened inside it):
 * [title] names that country or region, [regions] are its entries.
 */
class RegionsInfo(val title: String, val regions: List<Region>)
