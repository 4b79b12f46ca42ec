package app.publications.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.AppStart.settle;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.CatalogFilters;
import com.evsanor.android.core.catalog.NewspaperFilter;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.oem.Main;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui2.Resource;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import services.DefaultServices;
import testing.AppStart;

/**
 * The catalog cache the channels picker and the hub read (NewspaperCatalogCache, through the first
 * commit's CachedOrFetchedListLambda and SearchResultCacher): after the start's catalog load, a
 * service's publications come from the local store, and a second request made while the first
 * load runs is answered by a load of its own once the first ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogCacheReloadTest {

    @Rule
    public final AppStart appStart = new AppStart();

    @Test
    public void requestDuringALoadIsLoadedAgain() throws Exception {
        ActivityController<Main> controller = AppStart.launch();
        settle(appStart::catalogLoaded, 400);
        Service service = DefaultServices.getCurrent();
        NewspaperCatalogCache cache = new NewspaperCatalogCache(null);
        NewspaperFilter filter = CatalogFilters.forServices(Collections.singletonList(service));
        List<Resource<List<Publication>>> delivered = new ArrayList<>();
        Function1<Resource<List<Publication>>, Unit> callback = resource -> {
            delivered.add(resource);
            return Unit.INSTANCE;
        };

        assertTrue(cache.getCatalog(filter, callback) instanceof Resource.Loading);
        // asked again while loading: marked, and loaded once the running load has ended
        assertTrue(cache.getCatalog(filter, callback) instanceof Resource.Loading);
        settle(() -> delivered.size() >= 2, 300);
        settle(5);

        assertEquals(2, delivered.size());
        for (Resource<List<Publication>> resource : delivered) {
            assertTrue(String.valueOf(resource), resource instanceof Resource.Success);
            List<String> titles = new ArrayList<>();
            for (Publication publication : resource.getData()) titles.add(publication.title);
            assertTrue(titles.toString(), titles.contains("Morning Ledger") && titles.contains("Goal Line"));
        }
        cache.clear();
        controller.pause().stop().destroy();
    }
}
