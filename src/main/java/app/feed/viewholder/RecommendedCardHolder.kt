/*
 * Binds the recommended-articles card, whose title, text and button depend on the card model's
 * state. bind casts the incoming article to RecommendedCardModel, so any other article type throws
 * ClassCastException. NotCompleted and Completed share the empty-state strings and a button
 * labelled with the choose-interests string, wired to a RecommendedClickListener. Canceled shows
 * the half-empty strings and wires the button to a HomeClickListener given 3. unbind leaves the
 * views as they are.
 */
package app.feed.viewholder

import android.widget.LinearLayout
import android.widget.TextView
import preview.ArticlePreviewLayoutManager
import extras.ArticleExtraListener
import listeners.ArticleListener
import app.feed.model.Article
import app.feed.model.RecommendedCardModel
import app.feed.model.RecommendedCardModel.RecommendedCardState
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import home.HomeClickListener

class RecommendedCardHolder(view: LinearLayout) : BaseViewHolder<Article>(view) {

	/**
	 * These three views are looked up once per holder and may be null if the layout lacks those
	 * ids, so every use in bind is null-safe.
	 */
	private val titleView: TextView? = view.findViewById(R.id.newsfeed_recommended_card_second_title)
	private val textView: TextView? = view.findViewById(R.id.newsfeed_recommended_card_second_text)
	private val buttonView: TextView? = view.findViewById(R.id.newsfeed_recommended_card_button)


	override fun bind(
		service: Service,
		model: Article,
		listener: ArticleListener,
		extraListener: ArticleExtraListener?,
		articlePreviewLayoutManager: ArticlePreviewLayoutManager,
		mode: ReadingSource
	) {
		val recommendedCardModel = model as RecommendedCardModel
		recommendedCardModel.state.let {
			val textView = textView
			val titleView = titleView
			val buttonView = buttonView
			when (it) {
				RecommendedCardState.NotCompleted, RecommendedCardState.Completed -> {
					titleView?.setText(R.string.newsfeed_recommended_card_empty)
					textView?.setText(R.string.newsfeed_recommended_card_empty_description)
					buttonView?.setText(R.string.onboarding_choose_interests)
					buttonView?.setOnClickListener(RecommendedClickListener(listener))
				}
				RecommendedCardState.Canceled -> {
					titleView?.setText(R.string.newsfeed_recommended_card_halfempty)
					textView?.setText(R.string.newsfeed_recommended_card_halfempty_description)
					buttonView?.setText(R.string.newsfeed_recommended_card_halfempty_action)
					buttonView?.setOnClickListener(HomeClickListener(3, listener))
				}
			}
		}
	}

	override fun unbind() {
		// no action
	}


	companion object {
		const val RECOMMENDED_VIEW_TYPE = 0
	}

}
