/*
 * Shows an article, first starting a load on the IO scheduler through the presenter when its
 * details are empty. The article is shown without waiting for that load.
 */
package app.ui3

import model.Article
import io.reactivex.internal.disposables.DisposableHelper
import feed.ArticleLoader
import requests.ApiCall
import app.schedulers.IoScheduler

class SubscribeLambda(private val item: Article, private val owner: PublicationFragment) : () -> Unit {
	override fun invoke() {
		if (item.details.isEmpty()) {
			val h = owner.presenter
			val call = ApiCall(ArticleLoader(h, item)).subscribeOn(IoScheduler.scheduler)
			DisposableHelper.subscribe(call)
		}
		    owner.showArticle(item)
	}
}
