package app.playback

import com.evsanor.android.radio.events.SlideDirection
import radio.model.ArticleInfo

/**
 * The radio's current article changed: [info] is the article now read, [transition] how the screen
 * moves to it (forward slides left, back slides right, the first one stays in place).
 */
class ArticleEvent(@JvmField val info: ArticleInfo, @JvmField val transition: Transition) {
    class Transition(@JvmField val direction: SlideDirection, @JvmField val article: ArticleInfo)
}
