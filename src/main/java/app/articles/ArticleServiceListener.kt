package app.articles

import app.ui2.OrderHelper
import com.evsanor.android.reading.nativeflow.ArticleDetailsView

/**
 * The mark of an order started from an article view: when the order ends with another service
 * (e.g. the reader signed in to a different account), the view takes that service.
 */
class ArticleServiceListener(@JvmField val view: ArticleDetailsView) : OrderHelper.OrderMarker
