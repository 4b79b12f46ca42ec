package app.di

/**
 * The feature graph's module (featured content, co-branding, hotspot overlay and search services); it holds no state.
 */
class FeatureModule
