package presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.rx2.RxConvertKt;

public class BasePresenterTest {

    enum Screen implements PresenterState { EMPTY, LOADED }

    enum Action implements PresenterAction { LOAD, BACK }

    /** Overrides handle(), the middle of the three action hooks. */
    public static class CountingPresenter extends BasePresenter {
        final List<PresenterAction> handled = new ArrayList<>();
        boolean destroyed;

        @Override
        public PresenterState initialState() {
            return Screen.EMPTY;
        }

        @Override
        public void handle(PresenterAction event) {
            handled.add(event);
            if (event == Action.LOAD) {
                updateState(Screen.LOADED);
                sendEffect("loaded");
            } else {
                navigate(Action.BACK);
            }
        }

        @Override
        public void onDestroy() {
            destroyed = true;
        }
    }

    @Test
    public void actionsReachTheHookAndComeBackAsStateEventsAndNavigation() {
        ViewModelStore store = new ViewModelStore();
        CountingPresenter presenter = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new CountingPresenter();
            }
        }).get(CountingPresenter.class);

        assertSame(Screen.EMPTY, presenter.getUiState().getValue());

        presenter.dispatch(Action.LOAD);
        presenter.dispatch(Action.BACK);

        assertEquals(2, presenter.handled.size());
        assertSame(Screen.LOADED, presenter.getUiState().getValue());
        // sent before anyone collected, and still delivered
        assertEquals("loaded", RxConvertKt.asObservable(presenter.getEvents(), EmptyCoroutineContext.INSTANCE).blockingFirst());
        assertSame(Action.BACK, RxConvertKt.asObservable(presenter.getBackEvents(), EmptyCoroutineContext.INSTANCE).blockingFirst());

        store.clear();
        assertTrue(presenter.destroyed);
    }
}
