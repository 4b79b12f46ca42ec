package flowrouter

import app.comments.model.Comment
import model.Article

/**
 * The reader's article panel beside the flow router (the smart flow shows its current article
 * there): the router asks it to show an article, to open a comment of one, and resets it once its
 * flows are gone.
 */
interface ArticlePanel {
    /** Back to no article. */
    fun reset()

    /**
     * Shows the article (back navigation when isBackCalled; forceOffline reads it from the
     * downloaded issue only).
     */
    fun showArticle(article: Article?, isBackCalled: Boolean, forceOffline: Boolean)

    /** Opens the article's comments at the comment. */
    fun openComment(article: Article, comment: Comment)
}
