/*
 * Creates an ArticlePreviewLayoutManager whose size is the display minus the status bar height.
 */
package app.di

import android.content.Context
import app.di.ScreenModule
import device.DeviceInfo
import dagger.internal.Factory
import preview.ArticlePreviewLayoutManager

class WindowSizeProviderFactory (
    private val module: ScreenModule,
    private val contextProvider: Factory<Context>
) : Factory<ArticlePreviewLayoutManager> {
    override fun get(): ArticlePreviewLayoutManager {
        val context = contextProvider.get()

        // The display size comes from the locator's application context, while the bar height
        // comes from the injected context; for example, 1080x2400 with a bar of 63 gives
        // 1080x2337.
        val pt = DeviceInfo.getDisplaySize(ServiceLocator.getInstance().appContext)
        pt.y -= DeviceInfo.getStatusBarHeight(context)
        return ArticlePreviewLayoutManager(context, pt.x, pt.y)
    }
}
