package com.evsanor.android.core.catalog.bundles

/** A publication as a bundle lists it (a row of a bundle in the payment options). */
class NewspaperBundleInfo
