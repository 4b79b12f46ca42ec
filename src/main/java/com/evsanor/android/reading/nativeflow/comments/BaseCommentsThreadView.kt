package com.evsanor.android.reading.nativeflow.comments

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.comments.model.CommentData
import app.di.TitleWeightCalculator
import app.downloading.NotificationConsumer
import app.providers.AppConfiguration
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import com.nacion2.xalokpaper2.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import services.DefaultServices

/**
 * The comment thread of an article: it loads the thread ([commentData]) from the article's service
 * ("articlecomments/GetComments", at most [COMMENTS_LIMIT] comments) and shows it as its subclass
 * lays comments out; the progress shows while a request runs, the error text when loading failed.
 */
abstract class BaseCommentsThreadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** Set by the graph (ArticleComponent.injectThreadView). */
    @JvmField var commentsService: Any? = null
    @JvmField var appConfiguration: AppConfiguration? = null

    /** The service the thread is loaded from and posted to. */
    @JvmField var service: Service? = DefaultServices.get()

    /** The thread shown. */
    @JvmField var commentData = CommentData()

    /** The blocking progress of a request on a comment (delete, report), while one runs. */
    @JvmField var progressDialog: Dialog? = null

    /** Also holds the loads others start for this view (the flow router's comment popup), disposed with it. */
    val disposables = CompositeDisposable()
    private val progress = ProgressBar(context)
    private val errorView = TextView(context)

    init {
        progress.visibility = GONE
        errorView.visibility = GONE
        errorView.setText(R.string.error_connection)
        errorView.setOnClickListener { load() }
        TitleWeightCalculator.instance.injectThreadView(this)
    }

    /** Adds the progress and the error text over the subclass's content. */
    protected fun addOverlays() {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(errorView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showProgress() {
        errorView.visibility = GONE
        progress.visibility = VISIBLE
    }

    fun hideProgress() {
        progress.visibility = GONE
    }

    /** Loads the thread of [commentData]'s article and shows it. */
    fun load() {
        val articleId = commentData.articleId ?: return
        showProgress()
        val request = ApiRequestBuilder(service, "articlecomments/GetComments")
            .addParam("articleId", articleId)
            .addParam("issueId", commentData.issueId)
            .addParam("limit", COMMENTS_LIMIT.toString())
        disposables.add(request.get().observeOn(AndroidSchedulers.mainThread()).subscribe({ json: JsonElement ->
            hideProgress()
            if (json.isJsonObject) {
                commentData.parse(service, json.asJsonObject)
            }
            showComments()
        }, { error -> NotificationConsumer(1, this).accept(error) }))
    }

    /** Shows the comments of [commentData]. */
    protected abstract fun showComments()

    /** A request on a comment failed: its progress goes. */
    fun onRequestFailed() {
        progressDialog?.dismiss()
        progressDialog = null
        hideProgress()
    }

    /** Loading the thread failed: the error text shows (a tap on it loads again). */
    fun onLoadError() {
        hideProgress()
        errorView.visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    companion object {
        /** Most comments asked for at once. */
        const val COMMENTS_LIMIT = 20
    }
}
