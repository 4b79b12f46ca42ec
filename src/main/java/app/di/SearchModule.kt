package app.di

/**
 * The search graph's module (publication and featured search); it holds no state.
 */
class SearchModule
