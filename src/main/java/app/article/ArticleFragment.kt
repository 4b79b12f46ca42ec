/*
 * Shows a horizontal pager of articles with page navigation, a page preview, a tools block and an
 * optional bottom banner. onAttach takes its services from the component holder and, when an
 * initial article was set beforehand, seeds the view model with its provider, service, article,
 * index and PDF controller, then pushes a Loaded state. bindView builds the presenter and wires
 * the buttons, banner and page callback. It then collects the model's states, which refill the
 * adapter, and its events, which move the pager, while the view is started. Each page selection
 * writes the article and index back to the model, and onPageChanged then updates the preview, the
 * buttons, the tools block and the current article view.
 */
package app.article

import ads.AdPlacement
import ads.AdPosition
import ads.AdScreen
import ads.AdsRepository
import app.ads.AdvertisementFramework
import app.analytics3.CompositeAnalyticsTracker as AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.nacion2.xalokpaper2.R
import com.evsanor.android.databinding.ArticleContentBinding
import com.evsanor.android.databinding.FragmentArticleviewBinding
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import config.PagePreviewConfig
import core.CoreServices
import dagger.internal.Preconditions
import app.subscriptions.ArticleComponent
import app.subscriptions.ArticleComponentImpl
import device.DeviceInfo as DisplayUtils
import insets.InsetsHelper as ViewInsets
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import model.Article
import pdf.PdfDocumentController
import popup.ArticlePopups
import feed.ArticleFeedBase as ArticleProvider
import feed.CollectionSource as CollectionArticleProvider
import feed.ArticleFeedDefault as EmptyArticleProvider
import feed.PagedArticleFeed as RemoteArticleProvider
import provider.StaticArticleProvider
import provider.WrappedArticleProvider
import app.reading.listeners.ReadingSource as ReadingMode
import app.reading.listeners.TranslationHost
import translate.TranslationSource
import translation.TranslationHolder as Translations
import app.web.ViewBindingFragment

class ArticleFragment : ViewBindingFragment<FragmentArticleviewBinding>(), TranslationHost {
	companion object {
		const val DEFAULT_INDEX = 0
	}

	/**
	 * The article the screen opens on, under the name the navigation's plain article screen sets it
	 * by: that screen shows this one article (single article mode), as no list comes with it.
	 */
	var article: Article?
		get() = initialArticle
		set(value) {
			// Only this setter turns single article mode on; writing initialArticle directly
			// leaves the pager showing the whole list.
			initialArticle = value
			singleArticleMode = true
		}

	/** The screen's model (its articles, the one shown), as the page reader reads it after a configuration change. */
	@JvmName("articleViewModel")
	fun getViewModel(): ArticleViewModel = viewModel

	/** The language the shown article is translated into, null as published: the page reader reopens it so. */
	fun getListState(): Translations.ArticleResult? {
		// Null when no page is laid out yet or the article is shown untranslated. The display name
		// comes from the device locale, so a code of "de" reads "German" on an English device.
		val code = articleView?.translatedLanguageIso ?: return null
		return Translations.ArticleResult(code, java.util.Locale(code).displayName, emptyArray())
	}

	/**
	 * Assigned in onAttach, like the other lateinit services below; reading any of them before
	 * attach throws.
	 */
	lateinit var advertisementFramework: AdvertisementFramework

	lateinit var viewModelProvider: ViewModelProvider.Factory

	/**
	 * The factory lambda runs on the first access, so the model must not be read before onAttach
	 * assigns viewModelProvider, which it does as its first step.
	 */
	private val viewModel by viewModels<ArticleViewModel> { viewModelProvider }

	lateinit var adsRepository: AdsRepository
	lateinit var analyticsTracker: AnalyticsTracker

	/**
	 * Created in bindView and null until then; each page view gets it as its listener.
	 */
	var controller: ArticlePresenter? = null
	/**
	 * initialArticle, initialMode and pdfController are read only in onAttach, so they must be set
	 * before the fragment attaches.
	 */
	var initialArticle: Article? = null
	var initialMode: ArticleProvider? = null
	var pdfController: PdfDocumentController? = null

	var singleArticleMode: Boolean = false
	/**
	 * True for right-to-left newspapers; it swaps the pager steps of the next and previous buttons
	 * and their enabled rules.
	 */
	private var isReversed: Boolean = false
	private var articleView: ArticleDetailsView? = null

	/** The article's view shown now (the pager's current page); null before it is laid out. */
	val detailsView: ArticleDetailsView?
		get() = articleView
	/**
	 * Collection name given to every page view when it is created; it is set in bindView before
	 * the adapter exists.
	 */
	private var explicitHashtag: String? = null
	private var currentArticleId: String? = null

	private var isCollectionLoaded: Boolean = false

	private var isNavigation: Boolean = true

	override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentArticleviewBinding
		get() = ArticleFragmentBinder

	override fun setTranslation(translation: Translations.Translation) {
		articleView?.setTranslation(translation)
	}

	/**
	 * Without an initialized article, the stack is popped to its root and nothing below is wired.
	 */
	override fun FragmentArticleviewBinding.bindView() {
		if (!viewModel.isArticleInitialized()) {
			getRouterFragment()?.popUntilRoot()
			return
		}
		ViewInsets.apply(binding().root)
		binding.appBar.setOnClickListener {
			getRouterFragment()?.popUntilRoot()
		}
		// The app bar fits system windows except in newspaper mode.
		binding.appBar.fitsSystemWindows = arguments?.getBoolean("ArticleFragment.newspaperMode", false) != true

		val publicationLogger = PublicationLogger(this)
		val articleNavigation = ArticleNavigation(binding)
		val articleFeedProvider = viewModel.provider
		val articleFeedCallback = ArticleFeedCallback(binding)

		controller = ArticlePresenter(
			this,
			publicationLogger,
			articleNavigation,
			articleFeedProvider,
			articleFeedCallback
		)

		controller!!.setArticle(viewModel.article)

		// Next and previous depend on the reading direction of the newspaper.
		binding().bNext.setOnClickListener {
			// Reversed, a pager on item 3 moves to 2 when next is pressed; otherwise it moves to
			// 4.
			binding().viewPager.currentItem += if (isReversed) -1 else 1
		}

		binding().bPrevious.setOnClickListener {
			binding().viewPager.currentItem += if (isReversed) 1 else -1
		}

		val bannerPlacement = adsRepository.getPlacement(AdScreen.ARTICLE, AdPosition.BOTTOM) as AdPlacement.Banner?
		if (bannerPlacement != null) {
			val view = advertisementFramework.createBannerView(requireContext(), bannerPlacement) { binding }
			binding().bannerHolderBottom.addView(view)
		}

		val paperId = viewModel.article.id ?: viewModel.article.originalId
			?: (viewModel.article.firstBlock(true)?.text?.hashCode() ?: 0).toString()

		// One level of wrapping is removed before the check; a non-collection provider and the
		// "readlater" collection both give a null hashtag.
		val collection = viewModel.provider.let {
			val provider = if (it is WrappedArticleProvider) it.source else it
			if (provider is CollectionArticleProvider) {
				provider.collection
			} else {
				null
			}
		}?.takeIf { it.id != "readlater" }?.name
		isCollectionLoaded = true
		explicitHashtag = collection
		currentArticleId = viewModel.article.id
		val paper = viewModel.article.newspaper
		// An article without a newspaper is read left to right.
		isReversed = paper?.isRightToLeft() ?: false
		binding().pagePreview.setPdfDocumentController(viewModel.pdfController)

		// The adapter starts empty; it is filled when a Loaded state arrives.
		val articlePagerAdapter = ArticlePagerAdapter()
		binding().viewPager.adapter = articlePagerAdapter
		binding().viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
			override fun onPageScrollStateChanged(state: Int) {
			}

			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}

			override fun onPageSelected(position: Int) {
				// The previous index is read from the view model before it is updated, so the sign
				// of the difference tells the page preview which way the reader moved.
				val oldIndex = viewModel.currentIndex
				// An out-of-range position keeps the model's current article, but the index is
				// still written.
				articlePagerAdapter.articles.getOrNull(position)?.let { viewModel.article = it }
				viewModel.currentIndex = position
				onPageChanged(oldIndex, position)
			}
		})

		analyticsTracker.trackArticleView(requireActivity(), viewModel.article)

		val stateFlow = viewModel.state
		val stateOwner = viewLifecycleOwner
		// Collection stops when the view falls below STARTED and starts again when it is
		// restarted; it ends with the view lifecycle.
		stateOwner.lifecycleScope.launch {
			stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				stateFlow.collect { state ->
					if (state is ArticleState.Loaded) {
						updateArticles(state.articles)
					}
				}
			}
		}
		val eventsOwner = viewLifecycleOwner
		val events = viewModel.events
		eventsOwner.lifecycleScope.launch {
			eventsOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
				events.collect {
					// Each event is a pager index. Posting it runs the jump after pending layout,
					// and passing false skips the smooth scroll.
					binding().viewPager.post {
						binding().viewPager.setCurrentItem(it, false)
					}
				}
			}
		}
	}

	/**
	 * Empty when no page is laid out or the article is untranslated.
	 */
	override fun getTranslatedLanguageIso(): String = articleView?.getTranslatedLanguageIso() ?: ""

	/**
	 * The inner content binding; most views used here live in it, not in the outer fragment
	 * binding.
	 */
	private fun binding() = binding.articleContent

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The holder must already hold the implementation component, or this cast fails.
		val component = ArticleComponent.Holder.component as ArticleComponentImpl
		viewModelProvider = component.viewModelFactoryProvider.get()
		val coreComponent = component.coreComponent
		advertisementFramework = coreComponent.advertisementFramework()
		val repository = coreComponent.adsRepository()
		// Fails at once if the component returns null, instead of later on first use.
		Preconditions.checkNotNullFromComponent(repository)
		adsRepository = repository
		val tracker = coreComponent.analyticsTracker()
		Preconditions.checkNotNullFromComponent(tracker)
		analyticsTracker = tracker
		// Seeding runs only when an initial article was set; otherwise the model keeps whatever it
		// already holds.
		initialArticle?.let { article ->
			viewModel.provider = initialMode ?: EmptyArticleProvider
			// A paged remote feed is swapped for a static provider holding the articles and data
			// loaded so far.
			if (viewModel.provider is RemoteArticleProvider) {
				val articles = viewModel.loadedArticles
				val data = viewModel.provider.loadedData
				viewModel.provider = StaticArticleProvider(null).apply {
					this.articles = articles
					this.data = data
				}
			}
			viewModel.service = viewModel.serviceManager.getService(article.page?.issue?.serviceName)
			viewModel.article = article
			// Gives -1 when the article is not in the loaded list; updateNavigationButtons then
			// disables both buttons in either direction.
			viewModel.currentIndex = viewModel.loadedArticles.indexOfFirst { it.id == article.id }
			viewModel.pdfController = pdfController
			// Any later change the provider reports republishes the loaded list as a new Loaded
			// state.
			viewModel.provider.listener = {
				viewModel.setState(ArticleState.Loaded(viewModel.loadedArticles))
			}
			viewModel.setState(ArticleState.Loaded(viewModel.loadedArticles))
		}
		// After 20 seconds on the main thread the article counts as read. The subscription sits in
		// the model's disposables, so the model owns its disposal.
		if (!viewModel.isReadTracked) {
			val disposable = Completable.timer(20L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
				.subscribe { viewModel.isReadTracked = true }
			viewModel.disposables.add(disposable)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Clears the presenter's view listener, action callback and result listener and disposes
		// its subscriptions, so none of them calls into this fragment after it is destroyed.
		controller?.let { presenter ->
			ArticlePopups.dismiss()
			presenter.currentArticleView.invoke()?.setListener(null)
			presenter.actions?.let { actions ->
				actions.callback = null
				actions.disposables.dispose()
				actions.resultHandler?.listener = null
			}
		}
	}

	/**
	 * Replaces the adapter's whole list. In single article mode only the model's current article
	 * is shown, whatever list arrives.
	 */
	private fun updateArticles(articles: List<Article>) {
		binding().viewPager.isUserInputEnabled = true

		(binding().viewPager.adapter as? ArticlePagerAdapter)?.run {
			this.articles.clear()
			val article = viewModel.article
			if (singleArticleMode) {
				this.articles.add(article)
			} else {
				this.articles.addAll(articles)
			}
			notifyDataSetChanged()
			// The pager starts at the current article: the jump its model sent before this view
			// collected the events is lost.
			if (viewModel.currentIndex in 1 until itemCount && binding().viewPager.currentItem == 0) {
				binding().viewPager.setCurrentItem(viewModel.currentIndex, false)
			}
		}

		updateNavigationButtons()
	}

	private fun onPageChanged(oldSelectedItem: Int, selectedItem: Int) {
		// Positive when the reader moved forward in pager order, negative when back, zero for a
		// reselect.
		val delta = selectedItem - oldSelectedItem
		val action = if (isNavigation) "navigate" else "swipe"
		val renderingAds = viewModel.article.page
		// A bottom toolbar pushed down counts as expanded and suppresses the preview change below.
		val isExpanded = binding().bottomToolbar.translationY > 0
		if (renderingAds != null) {
			val mode = mode
			// The preview is used when the config always shows it or the mode is neither TopNews
			// nor TextView; otherwise it is animated to GONE.
			if (PagePreviewConfig.isAlwaysShown() || mode !in arrayOf(ReadingMode.TopNews, ReadingMode.TextView)) {
				binding().pagePreview.run {
					val isHidden = visibility == View.GONE || isExpanded
					// True when the page did not change or the preview is hidden; its negation is
					// passed as the last argument to showPage, and delta > 0 gives the direction.
					val items = delta == 0 || isHidden

					val service = viewModel.service
					// No preview is shown without both a service and page info for the article.
					if (service != null) {
						val pageInfo = viewModel.article.pageInfo
						if (pageInfo != null) {
							showPage(
								viewModel.article,
								renderingAds.getPreview(
									pageInfo.number,
									service
								), delta > 0, !items
							)
						}
					}
				}
			} else {
				binding().pagePreview.setVisibilityAnimated(
					View.GONE,
					500,
					1f,
					0f
				)
			}
		} else {
			binding().pagePreview.setVisibilityAnimated(
				View.GONE,
				500,
				1f,
				0f
			)
		}
		updateNavigationButtons()
		// Posted so the lookup runs after the pager has laid out the new page, which
		// onBindViewHolder tagged with the article key.
		binding().viewPager.post {
			articleView = binding().viewPager.findViewWithTag(viewModel.article.key)
		}
		// The tools block is rebound on every page change; its click handlers read the model's
		// article when clicked.
		binding().articleToolsBlock.bind(viewModel.article, isCollectionLoaded, object :
			ArticleToolsBlock.Listener {
			override fun onIssueClick() {
				viewModel.service?.also { issue ->
					CoreServices.getInstance().newspaperOpener.open(
						requireActivity(),
						issue,
						viewModel.article
					)
				}
			}

			override fun onBookmarkClick() {
				controller?.bookmark(viewModel.article)
			}

			override fun onShareClick() {
				controller?.share(viewModel.article)
			}

			override fun onMoreClick(anchor: View) {
				controller?.showMenu(
					anchor.x.toInt(),
					anchor.y.toInt(),
					anchor,
					viewModel.article
				)
			}

			override fun onTranslateClick() {
				controller?.actions?.translate(viewModel.article)
			}
		}
		)
	}

	/**
	 * Not reversed with 5 items at index 4: next is off (4 < 4 fails) and previous is on. Reversed
	 * at index 0: next is off and previous is on (0 < 4). Disabled buttons are drawn at half
	 * alpha.
	 */
	private fun updateNavigationButtons() {
		binding().bNext.run {
			val currentIndex = viewModel.currentIndex
			val isEnabled = if (isReversed) {
				if (currentIndex <= 0) {
					false
				} else {
					currentIndex < (binding().viewPager.adapter?.itemCount ?: 0)
				}
			} else {
				if (currentIndex < 0) {
					false
				} else {
					currentIndex < (binding().viewPager.adapter?.itemCount ?: 0) - 1
				}
			}

			setEnabled(isEnabled)
			imageAlpha = if (isEnabled) 255 else 127
		}

		binding().bPrevious.run {
			val currentIndex = viewModel.currentIndex
			val isEnabled = if (isReversed) {
				if (currentIndex >= 0) {
					currentIndex < (binding().viewPager.adapter?.itemCount ?: 0) - 1
				} else {
					false
				}
			} else {
				if (currentIndex <= 0) {
					false
				} else {
					currentIndex < (binding().viewPager.adapter?.itemCount ?: 0)
				}
			}

			setEnabled(isEnabled)
			imageAlpha = if (isEnabled) 255 else 127
		}
	}

	/**
	 * Argument read with the typed API from Android 13 on and a cast before; TopNews when there
	 * are no arguments or no valid value.
	 */
	val mode: ReadingMode
		get() = arguments?.run {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getSerializable("ArticleFragment.mode", ReadingMode::class.java)
			} else {
				getSerializable("ArticleFragment.mode") as? ReadingMode
			}
		} ?: ReadingMode.TopNews

	/** The reading mode this article screen was opened in (the flow router asks the top screen for it). */
	fun getFlowMode(): ReadingMode = mode

	/**
	 * Null when there are no arguments or no valid translation; the adapter then falls back to the
	 * repository.
	 */
	private fun translationOrNull() = arguments?.run {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getSerializable("ArticleFragment.translation", Translations.Translation::class.java)
		} else {
			getSerializable("ArticleFragment.translation") as? Translations.Translation
		}
	}

	/**
	 * Each page hosts one article details view that shares the fragment's toolbars and view
	 * lifecycle owner.
	 */
	private inner class ArticlePagerAdapter : RecyclerView.Adapter<ArticlePagerAdapter.ArticleViewHolder>() {
		val articles: MutableList<Article> = ArrayList()

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
			val layout = FrameLayout(parent.context)
			// Each page fills the pager (the full screen width): ViewPager2 accepts only match_parent pages.
			layout.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
			// The popup argument chooses the popup variant of the details view.
			val articleView = if (arguments?.getBoolean("ArticleFragment.popupKey", false) == true) {
				ArticleDetailsView.PopupArticleDetailsView(
					context,
					null,
					binding().toolbar,
					binding().bottomToolbar,
					viewLifecycleOwner
				)
			} else {
				ArticleDetailsView(
					context,
					null,
					binding().toolbar,
					binding().bottomToolbar,
					viewLifecycleOwner
				)
			}
			articleView.setNewspaperMode(arguments?.getBoolean("ArticleFragment.newspaperMode", false) == true)
			articleView.setPdfController(viewModel.pdfController)
			articleView.setExplicitHashtag(explicitHashtag)
			// The controller is created in bindView before this adapter is set, so every page gets
			// the presenter.
			articleView.setListener(controller)
			layout.addView(articleView)
			return ArticleViewHolder(layout)
		}

		override fun onViewRecycled(holder: ArticleViewHolder) {
			super.onViewRecycled(holder)
			// Releases the details view before its holder is reused for another article.
			holder.articleView.recycle()
		}

		override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
			val article = articles[position]
			val view = holder.articleView
			// A translation passed in the arguments wins over the repository's choice for the
			// article language.
			val translation = translationOrNull() ?: viewModel.translationRepository.getTranslation(article.language,
				TranslationSource.ARTICLE_DETAILS
			)
			view.bind(article, viewModel.service, null, article.displayOptions, mode, translation)
			// Lets onPageChanged find this page by the article key.
			view.tag = article.key
		}

		override fun getItemCount() = articles.size

		inner class ArticleViewHolder(
			itemView: FrameLayout
		) : RecyclerView.ViewHolder(itemView) {
			/**
			 * Relies on onCreateViewHolder adding the details view as the frame's only child.
			 */
			val articleView: ArticleDetailsView = itemView.getChildAt(0) as ArticleDetailsView
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Activity results reach the presenter's result handler, if there is one.
		controller?.actions?.resultHandler?.onActivityResult(requestCode, resultCode, data)
	}
}

object ArticleFragmentBinder:  (LayoutInflater, ViewGroup?, Boolean) -> FragmentArticleviewBinding {
	/**
	 * The layout is inflated detached and added by hand; attachToRoot therefore needs a non-null
	 * container.
	 */
	override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentArticleviewBinding {
		val item = inflater.inflate(R.layout.fragment_articleview, container, false)
		if (attachToRoot) {
			container!!.addView(item)
		}
		// The content view is required; its absence throws at once with its resource name.
		val content = ViewBindings.findChildViewById<View>(item, R.id.article_content)
			?: throw NullPointerException("Missing required view with ID: " + item.resources.getResourceName(
				R.id.article_content))
		// Id of the view that is looked up last, reported when it is missing.
		var missingId = R.id.adBackground
		// Each lookup records its id first, so the first missing view ends the block and the throw
		// after it names that view. The title and hashtag views are only checked for presence.
		run {
			val adBackground = ViewBindings.findChildViewById<ImageView>(content, R.id.adBackground) ?: return@run
			missingId = R.id.adClose
			val adClose = ViewBindings.findChildViewById<ImageView>(content, R.id.adClose) ?: return@run
			missingId = R.id.adFrame
			val adFrame = ViewBindings.findChildViewById<FrameLayout>(content, R.id.adFrame) ?: return@run
			missingId = R.id.adFrameLayout
			val adFrameLayout = ViewBindings.findChildViewById<FrameLayout>(content, R.id.adFrameLayout) ?: return@run
			missingId = R.id.article_title
			ViewBindings.findChildViewById<TextView>(content, R.id.article_title) ?: return@run
			missingId = R.id.article_title_img
			ViewBindings.findChildViewById<TextView>(content, R.id.article_title_img) ?: return@run
			missingId = R.id.article_tools_block
			val articleToolsBlock = ViewBindings.findChildViewById<ArticleToolsBlock>(content, R.id.article_tools_block)
				?: return@run
			missingId = R.id.b_next
			val bNext = ViewBindings.findChildViewById<ImageView>(content, R.id.b_next) ?: return@run
			missingId = R.id.b_previous
			val bPrevious = ViewBindings.findChildViewById<ImageView>(content, R.id.b_previous) ?: return@run
			missingId = R.id.banner_holder_bottom
			val bannerHolderBottom = ViewBindings.findChildViewById<FrameLayout>(content, R.id.banner_holder_bottom)
				?: return@run
			missingId = R.id.bottom_toolbar
			val bottomToolbar = ViewBindings.findChildViewById<ConstraintLayout>(content, R.id.bottom_toolbar)
				?: return@run
			missingId = R.id.hashtag
			ViewBindings.findChildViewById<TextView>(content, R.id.hashtag) ?: return@run
			missingId = R.id.page_preview
			val pagePreview = ViewBindings.findChildViewById<AnimatedPagePreview>(content, R.id.page_preview)
				?: return@run
			missingId = R.id.progress
			val progress = ViewBindings.findChildViewById<ProgressBar>(content, R.id.progress) ?: return@run
			// The content view serves both as the binding root and as another field of the content
			// binding.
			val root = content as FrameLayout
			missingId = R.id.toolbar
			val toolbar = ViewBindings.findChildViewById<Toolbar>(content, R.id.toolbar) ?: return@run
			missingId = R.id.view_pager
			val viewPager = ViewBindings.findChildViewById<ViewPager2>(content, R.id.view_pager) ?: return@run
			val bindingb = ArticleContentBinding(
				root, adBackground, adClose, adFrame, adFrameLayout, articleToolsBlock, bNext, bPrevious,
				bannerHolderBottom, bottomToolbar, pagePreview, progress, root, toolbar, viewPager
			)
			// The inflated root must be a LinearLayout; it fills two fields of the fragment
			// binding.
			val layout = item as LinearLayout
			val bindingc = FragmentArticleviewBinding(layout, bindingb, layout)
			return bindingc
		}
		throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(missingId))
	}
}
