package preview

import android.content.Context
import model.Article

/**
 * The article previews of the compact (grid) layout: every card that has an image shows it above
 * its title, whatever the width, so the cards of a grid line up; cards without one are text only.
 */
class ArticlePreviewGridLayoutManager(context: Context, width: Int, height: Int) :
    ArticlePreviewLayoutManager(context, width, height) {

    override fun layoutFor(article: Article): PreviewLayout =
        if (resolveImage(article) == null) PreviewLayout.TEXT else PreviewLayout.IMAGE_TOP
}
