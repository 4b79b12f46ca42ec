package reader

import app.comments.model.CommentData
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Completable
import io.reactivex.functions.Consumer
import model.Article

/** The comments of an article for the screens that offer them from an article's menu. */
object CommentsSupport {

    /** Comments are on in the app's features, and the service is signed in to write them. */
    @JvmStatic
    fun hasCommentFeatureEnabled(service: Service): Boolean =
        ServiceLocator.getInstance().appConfiguration.features.commentsEnabled && service.isAuthorized

    /**
     * Loads the comment thread of [article] from [service] ("articlecomments/GetComments", as the
     * thread view does) and hands it to [onLoaded]; completes once it was handed over.
     */
    @JvmStatic
    fun fetchComments(service: Service, article: Article, onLoaded: Consumer<CommentData>): Completable =
        ApiRequestBuilder(service, "articlecomments/GetComments")
            .addParam("articleId", article.id)
            .addParam("issueId", article.issue?.id)
            .addParam("limit", BaseCommentsThreadView.COMMENTS_LIMIT.toString())
            .get()
            .map { json ->
                CommentData().also {
                    it.articleId = article.id
                    it.issueId = article.issue?.id
                    if (json.isJsonObject) it.parse(service, json.asJsonObject)
                }
            }
            .doOnSuccess(onLoaded)
            .ignoreElement()
}
