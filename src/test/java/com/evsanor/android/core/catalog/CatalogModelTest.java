package com.evsanor.android.core.catalog;

import static org.junit.Assert.*;

import android.os.Parcel;

import app.catalog2.CatalogRegion;
import app.catalog2.CategoryInfo;
import app.catalog2.Country;
import app.catalog2.Language;
import com.evsanor.android.core.Service;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogModelTest {

    enum Kind { Newspaper, Magazine }

    @Test
    public void filterKeepsNewMembersThroughParcelAndClone() {
        Service service = new Service();
        service.id = 7;
        service.name = "main";
        CategoryInfo parent = new CategoryInfo("1", "news");
        CategoryInfo category = new CategoryInfo("2", "sports");
        category.parent = parent;
        category.count = 12;
        CatalogRegion region = new CatalogRegion("42", "Ontario");
        NewspaperFilter filter = CatalogFilters.categoryFilter(category, NewspaperFilter.SortMode.Title);
        filter.setService(service);
        filter.setCountry(Country.fromCode("CA"));
        filter.setLanguage(new Language("", "fr"));
        filter.setCatalogRegion(region);
        filter.setContentType(Kind.Magazine);
        assertEquals("category.sports", filter.getKey());
        assertEquals(Collections.singletonList(service), filter.getServices());
        assertSame(region, filter.getRegion());

        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewspaperFilter read = NewspaperFilter.CREATOR.createFromParcel(parcel);
        assertEquals(filter, read);
        assertEquals("news", read.getCategory().parent.name);
        assertEquals(12, read.getCategory().count);
        assertTrue(read.getCatalogRegion() instanceof CatalogRegion);
        assertEquals(Kind.Magazine, read.getPublicationType());
        assertEquals("ca", read.getCountry().getIsoCode());
        assertEquals("fr", read.getLanguage().iso);
        assertEquals(7, read.getServices().get(0).id);

        NewspaperFilter copy = filter.clone();
        copy.setService(null);
        assertEquals(1, filter.getServices().size());
    }

    @Test
    public void countriesAndCategories() {
        assertNull(Country.fromCode("zz"));
        assertNull(Country.fromCode(""));
        assertEquals(Country.fromCode("US"), Country.fromCode("us"));
        CategoryInfo a = new CategoryInfo("a", "Beta"); a.order = 2; a.count = 5;
        CategoryInfo b = new CategoryInfo("b", "alpha"); b.order = 1; b.count = 9;
        List<CategoryInfo> list = Arrays.asList(a, b);
        assertEquals(Arrays.asList(b, a), CatalogFilters.sortCategories(list, NewspaperFilter.SortMode.Title));
        assertEquals(Arrays.asList(b, a), CatalogFilters.sortCategories(list, NewspaperFilter.SortMode.Rate));
        assertEquals(Arrays.asList(b, a), CatalogFilters.sortCategories(list, NewspaperFilter.SortMode.Order));
        NewspaperFilter services = CatalogFilters.forServices(Collections.singletonList(new Service()));
        assertEquals(1, services.getServices().size());
    }

    @Test
    public void issueDateAndDateAreOneValue() {
        IssueDateInfo info = new IssueDateInfo();
        Date d = new Date(1000);
        info.setIssueDate(d);
        assertSame(d, info.date);
        assertEquals(new IssueDateInfo(d), info);
    }
}
