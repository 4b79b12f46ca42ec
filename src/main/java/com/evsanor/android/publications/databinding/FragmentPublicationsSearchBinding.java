/*
 * Inflates fragment_publications_search and looks up its three child views once, so callers reach
 * them as fields instead of repeated findViewById calls. inflate never lets the inflater attach
 * the root; it adds the root to the parent itself when asked, then hands the found views to the
 * private constructor.
 */
package com.evsanor.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.android.publications.view.PublicationsSectionView;
import com.evsanor.android.view.LoadingStatusView;
import com.evsanor.android.view.SearchView;
import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout fragment_publications_search: the search field, the matching
 * publications and the loading status over them.
 */
public final class FragmentPublicationsSearchBinding {

    public final View rootView;

    public final SearchView searchSearch;

    public final PublicationsSectionView searchPublicationsView;

    public final LoadingStatusView searchLoadingStatusView;

    private FragmentPublicationsSearchBinding(View rootView, SearchView searchSearch,
            PublicationsSectionView searchPublicationsView, LoadingStatusView searchLoadingStatusView) {
        this.rootView = rootView;
        this.searchSearch = searchSearch;
        this.searchPublicationsView = searchPublicationsView;
        this.searchLoadingStatusView = searchLoadingStatusView;
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must not be null; the root is added as its last child.
     */
    public static FragmentPublicationsSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_publications_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A view id absent from the layout leaves its field null, as findViewById returns null;
        // nothing here checks for that.
        return new FragmentPublicationsSearchBinding(root,
                root.findViewById(R.id.search_search),
                root.findViewById(R.id.search_publications_view),
                root.findViewById(R.id.search_loading_status_view));
    }
}
