package io.piano.android.id.models

import com.squareup.moshi.JsonClass
import common.ConsentMode
import common.ConsentProduct
import common.Purpose

/**
 * Details about the consent management.
 *
 * @property purpose Purpose of the consent data.
 * @property mode Consent mode.
 * @property products List of Products.
 */
@JsonClass(generateAdapter = true)
class ConsentData(

    val purpose: Purpose,

    val mode: ConsentMode,

    val products: List<ConsentProduct>,
)
