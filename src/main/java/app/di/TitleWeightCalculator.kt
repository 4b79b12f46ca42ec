/*
 * Scores 1.5 per title character, or zero when the text or title is null, so a 10-character title
 * gives 15.0; the scroll callback does nothing.
 */
package app.di

import items.ArticleItem
import scroll.ScrollStateObserver

class TitleWeightCalculator : ScrollStateObserver {

    override fun onScrollStateChanged(state: Int) {
    }

    companion object {

        @JvmStatic
        fun titleWeight(item: ArticleItem): Double {
            return  (item.article.getText(true)?.title?.length?: 0) * 1.5
        }

        lateinit var instance: ArticleComponent
    }
}
