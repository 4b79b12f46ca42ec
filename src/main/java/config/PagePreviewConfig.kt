package config

import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R

/** How the article screen shows the preview of the issue page an article stands on. */
object PagePreviewConfig {

    /**
     * True when the preview shows in every reading mode; otherwise the top news and text views
     * leave it out (R.bool.config_page_preview_always_shown).
     */
    @JvmStatic
    fun isAlwaysShown(): Boolean =
        ServiceLocator.getInstance().appContext.resources.getBoolean(R.bool.config_page_preview_always_shown)
}
