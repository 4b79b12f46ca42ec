package app.publications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.providers.AppConfiguration;
import app.ui2.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.rx2.RxConvertKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicationsHubViewModelTest {

    static class Books implements PublicationsHubViewModel.HubBooks {
        final List<Object> items = new ArrayList<>();
        public List<Object> getItems() { return items; }
        public void clear() { items.clear(); }
        public Object load() { return null; }
        public void reload() { }
    }

    static class Cards implements PublicationsHubViewModel.ContentCards {
        final Flow<List<Object>> flow;
        Cards(Flow<List<Object>> flow) { this.flow = flow; }
        public Flow<List<Object>> getContentCards() { return flow; }
        public List<Object> getCards() { return Collections.emptyList(); }
    }

    static class Results implements PublicationsHubViewModel.HubResults {
        final Map<String, Resource<?>> cache = new LinkedHashMap<>();
        final List<Object> cached = new ArrayList<>();
        public Map<String, Resource<?>> getCache() { return cache; }
        public List<Object> getCachedResults() { return cached; }
    }

    static class Flags implements PublicationsHubViewModel.FeatureFlags {
        Boolean value;
        public void setFlag(boolean v) { value = v; }
    }

    private PublicationsHubViewModel create(Books books, Flow<List<Object>> cards, Results results, Flags flags) {
        return new PublicationsHubViewModel(new AppConfiguration(RuntimeEnvironment.getApplication()),
                books, new Cards(cards), results, flags);
    }

    @Test
    public void rebuildOrdersPartsAndUpdateAccessClearsThem() {
        Books books = new Books();
        books.items.add("book");
        Results results = new Results();
        results.cached.add("section");
        PublicationsHubViewModel vm = create(books, FlowKt.emptyFlow(), results, new Flags());

        assertTrue(vm.getHubContent().getValue() instanceof Resource.Empty);
        vm.setCoBrandingResult("cobranding");
        vm.setMirovikResult("hotspot");
        vm.setShowHotspotBanner(true);
        vm.setBrazeBanners(Arrays.asList("banner", null));
        new RefreshRunnable(vm).run();
        Resource.Success<?> content = (Resource.Success<?>) vm.getHubContent().getValue();
        assertEquals(Arrays.asList("cobranding", "hotspot", "banner", "section", "book"), content.getData());

        // Hotspot banner hidden unless shown.
        vm.setShowHotspotBanner(false);
        new ReloadLambda(vm).invoke(null);
        content = (Resource.Success<?>) vm.getHubContent().getValue();
        assertEquals(Arrays.asList("cobranding", "banner", "section", "book"), content.getData());

        new CacheClearLambda(vm).invoke(null);
        new UpdateAccessAction(vm).invoke(1);
        content = (Resource.Success<?>) vm.getHubContent().getValue();
        assertEquals(Collections.singletonList("banner"), content.getData());
        assertEquals(false, vm.getShowHotspotBanner());

        vm.setBrazeBanners(Collections.emptyList());
        new HubRefreshRunnable(vm).run();
        assertTrue(vm.getHubContent().getValue() instanceof Resource.Empty);
    }

    @Test
    public void bannersFromBrazeRebuildTheHub() {
        List<Object> banners = Collections.singletonList("card");
        PublicationsHubViewModel vm = create(new Books(), FlowKt.flowOf(banners), new Results(), new Flags());
        assertEquals(banners, vm.getBrazeBanners());
        Resource.Success<?> content = (Resource.Success<?>) vm.getHubContent().getValue();
        assertEquals(banners, content.getData());
    }

    @Test
    public void eventsReachTheScreenInOrder() {
        PublicationsHubViewModel vm = create(new Books(), FlowKt.emptyFlow(), new Results(), new Flags());
        new SetBooleanPreferenceAction(vm, "p1").invoke(true);
        new ReportErrorAction(vm, "p2").invoke(new RuntimeException("x"));
        List<PublicationsHubViewModel.HubEvent> events =
                RxConvertKt.asObservable(vm.getViewEffects(), EmptyCoroutineContext.INSTANCE).take(2).toList().blockingGet();
        PublicationsHubViewModel.HubEvent.OpenProduct first = (PublicationsHubViewModel.HubEvent.OpenProduct) events.get(0);
        PublicationsHubViewModel.HubEvent.OpenProduct second = (PublicationsHubViewModel.HubEvent.OpenProduct) events.get(1);
        assertEquals("p1", first.getProductId());
        assertTrue(first.getShowPurchasedDialog());
        assertEquals("p2", second.getProductId());
        assertEquals(false, second.getShowPurchasedDialog());
    }

    @Test
    public void flagAndFeaturedLoading() {
        Flags flags = new Flags();
        PublicationsHubViewModel vm = create(new Books(), FlowKt.emptyFlow(), new Results(), flags);
        new ClearFlagRunnable(vm).run();
        assertSame(Boolean.FALSE, flags.value);
        vm.isFeaturedLoading().setValue(true);
        new HideLoadingRunnable(vm).run();
        assertEquals(false, vm.isFeaturedLoading().getValue());
    }
}
