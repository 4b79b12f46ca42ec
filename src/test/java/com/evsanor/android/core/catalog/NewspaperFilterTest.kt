package com.evsanor.android.core.catalog

import android.os.Parcel
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class NewspaperFilterTest {

    private fun sample(): NewspaperFilter =
        NewspaperFilter(NewspaperFilter.Mode.Favorites, "Sports", NewspaperFilter.SortMode.Date).apply {
            query = "cup"
            setKey("category.sports")
            cids = listOf("1001", "1002")
            setColumns(arrayOf("cid", "date_latest"))
            startDate = Date(1_000L)
            issueCid = "1001"
            includeHidden = true
            extra = NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.FEATURED, 7)
        }

    @Test
    fun parcelRoundTripGivesAnEqualFilter() {
        val filter = sample()
        val parcel = Parcel.obtain()
        filter.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val read = NewspaperFilter.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals(filter, read)
        assertEquals(filter.hashCode(), read.hashCode())
        assertEquals("7", read.extra?.categoryId)
        assertArrayEquals(arrayOf("cid", "date_latest"), read.columns)
        assertNull(read.endDate)
    }

    @Test
    fun cloneIsIndependentAndEqualUntilChanged() {
        val filter = sample()
        val copy = filter.clone()
        assertEquals(filter, copy)
        val cache = hashMapOf(filter to "cached")
        assertEquals("cached", cache[copy])

        copy.text = "final"
        copy.columns!![0] = "title"
        copy.startDate!!.time = 5L
        assertEquals("cup", filter.searchText)
        assertEquals("cid", filter.columns!![0])
        assertEquals(1_000L, filter.startDate!!.time)
        assertNotEquals(filter, copy)
    }

    @Test
    fun aliasesShareOneField() {
        val filter = CatalogFilters.defaultFilter()
        assertEquals("all", filter.name)
        filter.mode = NewspaperFilter.Mode.Recently
        assertEquals(NewspaperFilter.Mode.Recently, filter.type)
        filter.withId("region.42").withTitle(null)
        assertEquals("region.42", filter.id)
        assertEquals("", filter.title)
        filter.setSortMode(NewspaperFilter.SortMode.Order)
        assertEquals(NewspaperFilter.SortMode.Order, filter.sort)
    }

    @Test
    fun booksFilterCarriesItsListParameters() {
        val author = CatalogFilters.create(
            title = "Jane",
            filter = NewspaperFilter.FilterParams(kind = NewspaperFilter.FilterParams.Type.ALL, role = "A01", contributorId = 12)
        )
        assertEquals("Jane", author.title)
        assertEquals("books.12", author.key)
        assertEquals("A01", author.extra?.filterName)
        assertEquals("12", author.extra?.filterId)
        assertEquals(
            NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL, null, "A01", "12"),
            author.extra
        )

        val featured = CatalogFilters.create(NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.FEATURED), 1)
        assertEquals("", featured.title)
        assertEquals("books.featured", featured.key)
    }
}
