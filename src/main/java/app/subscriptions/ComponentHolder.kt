package app.subscriptions

/**
 * Holds the app's graph for the screens that read it before anything else (Main reads it before
 * super.onCreate). The app's initializer sets [instance] before the first activity starts; while
 * it is null, those screens leave their injected fields unset.
 *
 * [instance] is the process-wide slot of app.di3.ComponentHolder (Instance.instance): one slot,
 * read and written under either name.
 */
class ComponentHolder(val component: AppComponentImpl) : app.di3.ComponentHolder {

    companion object {
        @JvmStatic
        var instance: ComponentHolder?
            get() = app.di3.ComponentHolder.Instance.instance as? ComponentHolder
            set(value) {
                app.di3.ComponentHolder.Instance.instance = value
            }

        /** The held graph (null before the initializer ran), for the screens that cast it to what they read. */
        val component: AppComponentImpl?
            get() = instance?.component
    }
}
