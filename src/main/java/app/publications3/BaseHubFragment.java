package app.publications3;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evsanor.android.core.catalog.NewspaperFilter;
import com.evsanor.android.publications.view.PublicationsFilterView;
import com.evsanor.android.publications.view.PublicationsListToolbar;

import java.util.List;

import filters.FilterItem;
import app.publications.FilterSource;
import app.ui2.Resource;

/**
 * Base of the hub's list screens (the publications list and the books catalog): it holds the
 * screen's toolbar and filter view, and binds the filter items once the model's filter data is in.
 * Subclasses hand over their model (a {@link FilterSource}) and may bind the toolbar themselves.
 */
public abstract class BaseHubFragment extends app.web.BaseFragment {

    /** A parent that takes the filter the hub's search opens (instead of the page controller). */
    public interface FilterListener {
        void onFilterSelected(NewspaperFilter filter);
    }

    /** The screen's toolbar, set by {@link #setupToolbar}; null before the view is made. */
    @Nullable
    protected PublicationsListToolbar toolbar;

    /** The screen's filter row, set by {@link #setupFilterView}. */
    @Nullable
    protected PublicationsFilterView filterView;

    /** The model that serves the filter data; null when the screen has none yet. */
    @Nullable
    public abstract FilterSource getModel();

    /** The screen's arguments; an empty bundle when none were given. */
    public Bundle getArgs() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments : new Bundle();
    }

    /** The toolbar's title; null keeps the toolbar's own. */
    @Nullable
    public String getToolbarTitle() {
        return null;
    }

    /** The search text the screen shows; null for none. */
    @Nullable
    public String getQuery() {
        return null;
    }

    /** Called when the search text is cleared. */
    public void onSearchCleared() {
    }

    /** Called when the shown content is dropped before a new load. */
    public void onContentReset() {
    }

    public void setupToolbar(@Nullable PublicationsListToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setupFilterView(@Nullable PublicationsFilterView filterView) {
        this.filterView = filterView;
    }

    /** Resets the content and starts the first load. */
    public void setupContent() {
        onContentReset();
        loadInitialData();
    }

    /**
     * Binds once now, and again each time the model's filter data changes, for the view's
     * lifetime.
     */
    public void loadInitialData() {
        bindPublications(null, false);
        FilterSource model = getModel();
        if (model != null && getView() != null) {
            model.getFilterLiveData().observe(getViewLifecycleOwner(), data -> {
                // The books home keeps its filter data as a Resource; the others as the data.
                Object value = data instanceof Resource ? ((Resource<?>) data).getData() : data;
                FilterSource.FilterData filterData = value instanceof FilterSource.FilterData ? (FilterSource.FilterData) value : null;
                bindPublications(filterData != null ? filterData.getTopLevelFilters() : null, filterData != null);
            });
            // The facet buttons post the popup to open, then null.
            model.filterEvents().observe(getViewLifecycleOwner(), popup -> {
                if (popup != null && filterView != null) filterView.showPopup(popup);
            });
        }
    }

    /**
     * Shows the filter items in the filter row; with canScrollMore false the row gets no items.
     */
    public void bindPublications(@Nullable List<FilterItem> list, boolean canScrollMore) {
        if (filterView != null) {
            filterView.setItems(canScrollMore ? list : null);
        }
    }
}
