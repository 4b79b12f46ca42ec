package app.di

/**
 * Which way an article is shared: through AppsFlyer's links when the configuration has an
 * AppsFlyer key, otherwise the app's own (default) share links.
 */
enum class SharingUseCaseType {
    Appsflyer,
    Default
}
