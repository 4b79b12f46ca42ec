/*
 * Click listener that branches on kind. For 0 it opens a translation popup for the article
 * fragment's current article, anchored to the translation badge. For any other value it passes the
 * payload bundle to the issues adapter config's listener, or does nothing if no listener is set.
 */
package app.flow

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.bundles.Bundle
import com.evsanor.android.reading.nativeflow.TranslationBadgeView
import app.presenter.ViewMode
import app.analytics3.ReaderEventSink.EntryPoint
import app.presenter.TranslationPopupWindow as TranslationPopup
import device.DeviceInfo
import app.issues.IssuesAdapterConfig
import translation.TranslationHolder.ArticleResult

class BadgeClickListener(private val kind: Int, private val owner: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Both casts are unchecked, so kind 0 with any other owner or payload type throws
                // ClassCastException.
                owner as ArticleTextViewFragment
                payload as ArticleResult
                val popup = TranslationPopup(ContextThemeWrapper(owner.context, R.style.Theme_App))
                // The popup gets the current article, the clicked translation result, text view
                // mode and the downloaded-issue entry point, and reports tool actions back through
                // the fragment's listener.
                popup.setup(owner.viewModel2.currentArticle(), payload, ViewMode.TEXT_VIEW, EntryPoint.DOWNLOADED_ISSUE, true, ArticleTextViewFragment.ArticleToolsListener(owner))
                val badge = owner.translationBadge.value as TranslationBadgeView
                val location = IntArray(2)
                badge.getLocationOnScreen(location)
                // Shown at the bottom centre, 144dp above the screen edge
                popup.showAtLocation(badge, 81, 0, DeviceInfo.dp(144))
            }
            else -> (owner as IssuesAdapterConfig).listener?.onBundle(payload as Bundle)
        }
    }
}
