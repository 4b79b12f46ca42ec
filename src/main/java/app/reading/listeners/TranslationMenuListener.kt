/*
 * Click handler that opens the translation popup for the article in an article details view and
 * places it relative to the translation badge. It builds a language entry from the article's
 * language code and decides whether to hide the original-text option. It passes an
 * ArticleDetailsActions for the view as the handler for the chosen translation.
 */
package app.reading.listeners

import android.view.Gravity
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.nacion2.xalokpaper2.R
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.ArticleDetailsActions
import com.evsanor.android.reading.nativeflow.TranslationBadgeView
import app.presenter.TranslationPopupWindow
import app.presenter.ViewMode
import app.analytics3.ReaderEventSink.EntryPoint
import app.reading.listeners.ReadingSource
import app.translation.TranslationLanguages
import device.DeviceInfo
import java.util.Locale

class TranslationMenuListener(val view: ArticleDetailsView) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!view.config.features.translationEnabled) {
            // Translation is disabled
            return
        }

        // The popup is styled with the app's day/night theme wrapped around the view's context.
        val themedContext = ContextThemeWrapper(view.context, R.style.Theme_App_Base_DayNight)
        val popup = TranslationPopupWindow(themedContext)
        // Locale's displayName names the language in the default locale; for example, code "es"
        // gives "Spanish" under an English locale.
        val name = Locale(view.article.language).displayName
        val language = TranslationLanguages.Language(view.article.language, name, null)
        val badge = view.translationBadge
        // The original is hidden when the badge is in auto translation mode or the article is read
        // from the text view source.
        val hideOriginal = badge.mode == TranslationBadgeView.Mode.AUTO_TRANSLATION || view.source == ReadingSource.TextView
        val selectTranslation = ArticleDetailsActions(view)
        popup.setup(language, view.translationInfo, ViewMode.ARTICLE_DETAILS, EntryPoint.DOWNLOADED_ARTICLE, hideOriginal, selectTranslation)

        // Show popup
        badge.getLocationOnScreen(IntArray(2))
        // The popup is centred horizontally and placed 144 dp above the bottom edge of the badge's
        // window. The dp value is converted to pixels.
        popup.showAtLocation(badge, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, DeviceInfo.dpToPx(144))
    }
}
