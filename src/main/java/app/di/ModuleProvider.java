/*
 * Factory that builds a new SearchViewModel on every get(), caching nothing between calls.
 */
package app.di;

import app.publications.search.SearchViewModel;

public final class ModuleProvider implements dagger.internal.Factory {

    public final SearchModule module;

    public ModuleProvider(SearchModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        SearchViewModel vm = new SearchViewModel();
        return vm;
    }
}
