package com.evsanor.android.reading.nativeflow.blocks

import items.ListItem

/**
 * The header block of one page of an issue in the smart flow: the page's [pageNumber] (the
 * article cards that follow it, up to the next header, are on that page) and its [title] (the
 * page's section), laid out as a section title row (type 1).
 */
class SectionView(val pageNumber: Int, private val title: String?) : ListItem() {

    override fun getTitle(): String? = title

    override fun getItemId(): Long = TYPE.toLong() shl 32 or pageNumber.toLong()

    override fun getType(): Int = TYPE

    private companion object {
        const val TYPE = 1
    }
}
