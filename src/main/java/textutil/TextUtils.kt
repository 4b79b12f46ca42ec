package textutil

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** True when the text is there and holds more than white space. */
@OptIn(ExperimentalContracts::class)
fun String?.isNotNullOrBlank(): Boolean {
    contract { returns(true) implies (this@isNotNullOrBlank != null) }
    return !isNullOrBlank()
}

/** [text] with every occurrence of this tag (e.g. "<p>") taken out. */
fun String.removeTag(text: String): String = text.replace(this, "")
