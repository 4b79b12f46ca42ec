// Stand-in: the widget feature is a host service that is not part of this build. This factory hands
// out one WidgetService that does nothing.
package features

class WidgetFactory : dagger.internal.Factory<WidgetService> {

    override fun get(): WidgetService = None

    private object None : WidgetService

    object InstanceHolder {
        @JvmField
        val INSTANCE = WidgetFactory()
    }
}
