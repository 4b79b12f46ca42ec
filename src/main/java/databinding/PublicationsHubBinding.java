/*
 * Inflates the publications_hub layout and keeps its four widgets in final fields for the search
 * screen's code. Instances are built only in inflate. It inflates unattached, optionally adds the
 * root to the parent, and then looks up each required view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.evsanor.android.publications.view.SearchSuggestionsView;
import com.evsanor.android.view.SearchView;
import com.google.android.material.tabs.TabLayout;
import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout publications_hub (the hub's search, app.publications3.SearchFragment):
 * the search field, its suggestions, the result tabs and their pages.
 */
public final class PublicationsHubBinding {

    public final View rootView;

    public final SearchView searchView;

    public final SearchSuggestionsView suggestionsView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    private PublicationsHubBinding(View rootView, SearchView searchView, SearchSuggestionsView suggestionsView,
            TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.suggestionsView = suggestionsView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public View getRoot() {
        return rootView;
    }

    public static PublicationsHubBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps root as the layout's own view, even when it is later added to
        // parent.
        View root = inflater.inflate(R.layout.publications_hub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each look-up goes through Bindings.require. A layout missing any of the four ids throws
        // a NullPointerException naming the missing field, and no binding is returned.
        return new PublicationsHubBinding(root,
                Bindings.require(root, R.id.search_view, "searchView"),
                Bindings.require(root, R.id.suggestions_view, "suggestionsView"),
                Bindings.require(root, R.id.tab_layout, "tabLayout"),
                Bindings.require(root, R.id.view_pager, "viewPager"));
    }
}
