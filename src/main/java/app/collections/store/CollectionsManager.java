package app.collections.store;

/** The collections' manager that ProviderFactory makes anew on each get(); it is built with no arguments. */
public final class CollectionsManager {
}
