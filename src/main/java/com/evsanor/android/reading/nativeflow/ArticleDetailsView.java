package com.evsanor.android.reading.nativeflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.nacion2.xalokpaper2.R;

import com.evsanor.android.core.Service;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.android.reading.nativeflow.views.RelatedStoriesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.ads.AdvertisementFramework;
import app.di.ServiceLocator;
import app.providers.AppConfiguration;
import profile.UserProfile;
import app.catalog.ArticlesRequests;
import app.di.TitleWeightCalculator;
import app.events.LoginRequestEvent;
import app.images.ImageLoader;
import app.purchase.PurchaseDialogHelper;
import app.purchase.ReaderService;
import app.reading.listeners.ReadingSource;
import session.SessionManager;
import app.ui2.DialogFactory;
import app.ui2.Resource;
import evlatec.ImageLoadConsumer;
import feed.SimilarStoriesSource;
import feedparser.ArticleParser;
import items.ArticleItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import kotlin.Pair;
import model.Article;
import model.ArticleImage;
import translation.TranslationHolder;

/**
 * One article of the article pager: its title, byline, header image and text in a scroll view,
 * the translation badge and bar, and the loading state. bind() shows an article (with the
 * translation the reader chose for its language, if any); the article is then loaded in full from
 * the server, and a translation is fetched in the chosen language. What the reader does is told
 * to the {@link Listener}; the screen's scroll events to the {@link Callbacks}.
 */
public class ArticleDetailsView extends FrameLayout {

    /** Drawn where an image is not loaded yet. */
    public static final ColorDrawable PLACEHOLDER_DRAWABLE = new ColorDrawable(Color.LTGRAY);

    /** What the reader does on the article. */
    public interface Listener {
        default void onPageAction(int pageIndex, int scale, View view, Article article) {
        }

        default void onDismissRequested() {
        }

        default void onTextViewRequested(Article article) {
        }

        default void onArticleUpdated(Article article) {
        }

        default void onRefreshRequested() {
        }

        default void onBackPressed() {
        }

        default void onLanguageRequested() {
        }

        /** The article's translation state: Success(true) translated, Success(false) original. */
        default void onTranslationStateChanged(Resource<Boolean> state, Article article) {
        }

        default void onArticleClick(Article article) {
            onTextViewRequested(article);
        }

        default void onSectionClick(HomeFeedSection section) {
        }

        /** The article is asked for again (after a sign-in, or from the retry button). */
        default void refresh() {
            onRefreshRequested();
        }

        /** A related story is opened. */
        default void openArticle(Article article) {
            onTextViewRequested(article);
        }

        /** The article's similar stories are opened as their own list. */
        default void openSimilarStories(Article article) {
        }

        /** The popup of a related story, at a position beside its view. */
        default void showArticlePopup(int x, int y, View anchor, Article article) {
            onPageAction(x, y, anchor, article);
        }

        default void onAddCommentShown() {
        }
    }

    /** The article's scroll reached its top or bottom, or the view was closed. */
    public interface Callbacks {
        void onTopReached();

        void onBottomReached();

        void onClosed();
    }

    /** Set by the graph (ArticleComponent.injectArticleDetails). */
    public AdvertisementFramework advertisementFramework;
    public ImageLoader imageLoader;
    public PurchaseDialogHelper purchaseDialogHelper;
    public ReaderService readerService;
    public Object mapController;
    public SessionManager sessionManager;
    public Object userLibrary;

    public final Toolbar toolbar;
    public final ConstraintLayout bottomToolbar;
    public final LifecycleOwner lifecycleOwner;

    public Listener listener;
    public Callbacks callbacks;

    public Article article;
    public Service service;
    public ReadingSource mode = ReadingSource.None;
    public ReadingSource source = ReadingSource.None;

    /** The article the listener was last told was updated (loaded in full). */
    private Article updatedArticle;

    /** What bind() was last given, to show the same again. */
    public Article boundArticle;
    /** The view as its model, as the sign-in result handler reads the shown article ({@code model.article}). */
    public final ArticleDetailsView model = this;
    public Service boundService;
    public Object boundExtras;
    public Object boundOptions;
    public ReadingSource boundMode;
    public TranslationHolder.Translation boundState;

    /** The language the article is shown in when translated, else null. */
    public String translatedLanguageIso;
    /** Translation states per (article content key, language). */
    public final Map<Pair<String, String>, Resource<Boolean>> translationStates = new HashMap<>();

    public ArticleImage headerImage;
    /** The article's images as the server sent them, until a translation has been merged in. */
    public List<ArticleImage> originalImages;
    public List<ArticleImage> displayedImages;

    public boolean loading;
    public boolean isLoaded;
    public boolean isFullScreen;
    public boolean newspaperMode;
    public Object pdfController;
    public String explicitHashtag;
    /** Furthest bottom edge of the scroll reached so far, in pixels. */
    public int maxVisibleBottom;

    public final TextView titleView;
    public final TextView titleIconView;
    public final TextView bylineView;
    /** Follows or unfollows the article's author (FollowClickListener), once the author's profile is loaded. */
    public final TextView followButton;
    public final TextView bodyView;
    public final TextView bottomLabel;
    public final TextView translatedIntoView;
    public final ImageView headerImageView;
    public final View parallaxView;
    public final View pullView;
    public final View pullOverlayView;
    public final ProgressBar progress;
    public final View errorView;
    public final NestedScrollView scrollView;
    public final TranslationBadgeView translationBadge;
    public final View translationBar;
    /** The article's similar stories, under its text. */
    public final RelatedStoriesView relatedStoriesView;
    /** The article's other images, under its text (a tap opens one, ArticleImageListener). */
    public final com.evsanor.android.reading.simple.ArticleImages articleImages;
    /** The article's likes and dislikes with the reader's vote (social/vote), under its text. */
    public final voting.VoteControl voteControl;
    /** The article's comments, under the similar stories (CommentsActions opens the add-comment flow). */
    public final com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView commentsThreadView;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /** The app's configuration (translation feature, display options). */
    public final AppConfiguration config = ServiceLocator.getInstance().getAppConfig();
    /** The language the article is translated into, for the translation popup; null when original. */
    public TranslationHolder.ArticleResult translationInfo;
    /** The latest state of the feed the article belongs to. */
    public Resource articlesResource;
    /** The reader's sign-in request and state from the latest login event. */
    public LoginRequestEvent.Request loginRequest;
    public LoginRequestEvent.State loginState;
    /** The signed-in reader's profile, when loaded. */
    public UserProfile userProfile;
    /** The social profile of the article's author with the reader's follow state, when loaded. */
    public UserProfile authorProfile;
    /** The service the author's profile is asked for and followed on. */
    public Service profileService;

    public ArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar, ConstraintLayout bottomToolbar,
                              LifecycleOwner lifecycleOwner) {
        super(context, attrs);
        this.toolbar = toolbar;
        this.bottomToolbar = bottomToolbar;
        this.lifecycleOwner = lifecycleOwner;
        LayoutInflater.from(context).inflate(R.layout.article_details_view, this, true);
        titleView = findViewById(R.id.article_details_title);
        titleIconView = findViewById(R.id.article_details_title_icon);
        bylineView = findViewById(R.id.article_details_byline);
        followButton = findViewById(R.id.article_details_follow);
        bodyView = findViewById(R.id.article_details_text);
        bottomLabel = findViewById(R.id.article_details_bottom_label);
        translatedIntoView = findViewById(R.id.tv_translated_into);
        headerImageView = findViewById(R.id.article_details_header_image);
        parallaxView = headerImageView;
        pullView = findViewById(R.id.article_details_pull);
        pullOverlayView = findViewById(R.id.article_details_pull_overlay);
        progress = findViewById(R.id.article_details_progress);
        errorView = findViewById(R.id.article_details_error);
        scrollView = findViewById(R.id.article_details_scroll);
        translationBadge = findViewById(R.id.article_details_translation_badge);
        translationBar = findViewById(R.id.article_details_translation_bar);
        articleImages = findViewById(R.id.article_details_images);
        articleImages.setBitmapGetter(new app.reading.listeners.ArticleImageListener(this));
        voteControl = findViewById(R.id.article_details_vote);
        voteControl.setVoteListener(this::vote);
        relatedStoriesView = findViewById(R.id.article_details_related);
        relatedStoriesView.setListener(new RelatedStoriesActions(this));
        relatedStoriesView.setHeadingListener(v -> {
            if (listener != null && article != null) {
                listener.openSimilarStories(article);
            }
        });
        commentsThreadView = findViewById(R.id.article_details_comments);
        commentsThreadView.listener = new CommentsActions(this);
        TitleWeightCalculator.instance.injectArticleDetails(this);
        titleView.setOnClickListener(v -> {
            if (listener != null && article != null) {
                listener.onArticleClick(article);
            }
        });
        translationBadge.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLanguageRequested();
            }
        });
        errorView.setOnClickListener(v -> reload());
        // The translation bar's info shows the translation disclaimer.
        findViewById(R.id.article_details_translation_info).setOnClickListener(new app.reading.listeners.ClickActionHandler(this, 0));
    }

    public void setNewspaperMode(boolean newspaperMode) {
        this.newspaperMode = newspaperMode;
    }

    public void setPdfController(Object pdfController) {
        this.pdfController = pdfController;
    }

    public void setExplicitHashtag(String explicitHashtag) {
        this.explicitHashtag = explicitHashtag;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public ReadingSource getMode() {
        return mode;
    }

    /** The mode the article was last bound in, as the flow router binds it again. */
    public ReadingSource getFlowMode() {
        return boundMode;
    }

    /** The listener of the view's actions, as the flow router binds the article again. */
    public Listener getArticleListener() {
        return listener;
    }

    /** The options the article was last bound with. */
    public Object getDisplayOptions() {
        return boundOptions;
    }

    /** The translation the article was last bound with. */
    public TranslationHolder.Translation getBindReason() {
        return boundState;
    }

    /**
     * Binds the article again as the flow router asks when it was updated: in its mode, with its
     * listener, service, options and translation.
     */
    public void bind(Article article, ReadingSource flowMode, Listener articleListener, Service service,
                     Object displayOptions, TranslationHolder.Translation bindReason) {
        setListener(articleListener);
        bind(article, service, boundExtras, displayOptions, flowMode, bindReason);
    }

    public String getTranslatedLanguageIso() {
        return translatedLanguageIso;
    }

    /** The dialogs the view shows (errors, the translation disclaimer). */
    public DialogFactory getUserNotification() {
        return new DialogFactory();
    }

    /** Images are loaded at most as wide as the view (the screen's width before layout). */
    public int getImageMaxWidth() {
        int width = getWidth();
        return width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Shows the article in the given mode, then loads it in full; a translation other than the
     * article's own language is fetched and shown in its place.
     */
    public void bind(Article article, Service service, Object extras, Object options, ReadingSource mode,
                     TranslationHolder.Translation translation) {
        boundArticle = article;
        boundService = service;
        boundExtras = extras;
        boundOptions = options;
        boundMode = mode;
        boundState = translation;
        disposables.clear();
        this.article = article;
        // An online article (of no issue) is loaded from the app's default service.
        this.service = service != null ? service : services.DefaultServices.get();
        this.mode = mode != null ? mode : ReadingSource.None;
        this.source = this.mode;
        this.translatedLanguageIso = null;
        isLoaded = false;
        originalImages = new ArrayList<>(article.getImages());
        displayedImages = article.getImages();
        headerImage = displayedImages.isEmpty() ? article.image : displayedImages.get(0);
        bindArticle(article);
        loadImages(getImageMaxWidth());
        refreshTranslationBar();
        voteControl.setVisibility(GONE);
        reload();
        if (translation != null && !TextUtils.equals(translation.languageIso, article.language)) {
            setTranslation(translation);
        }
    }

    public void bindArticle(Article article) {
        titleView.setText(article.title != null ? article.title.text : null);
        bylineView.setText(article.byline != null ? article.byline.text : null);
        bylineView.setVisibility(article.byline != null ? VISIBLE : GONE);
        refreshBody();
    }

    /** Loads the article in full from its service and shows it (ArticleDetailsUpdater). */
    public void reload() {
        Article article = this.article;
        Service service = this.service;
        if (article == null || article.id == null || service == null) {
            loading = false;
            isLoaded = true;
            updateLoadingState();
            return;
        }
        loading = true;
        updateLoadingState();
        disposables.add(request(article, service, null)
                .subscribeWith(new ConsumerSingleObserver<>(this::onLoaded, new ImageLoadConsumer(1, this))));
    }

    /**
     * The article as loaded in full: its texts, images and links are copied into the article bound
     * (the same object, which the feed and the pager hold), and it is shown again unless a
     * translation is shown in its place.
     */
    private void onLoaded(Article loaded) {
        Article article = boundArticle;
        if (article == null || this.article == null) {
            return;
        }
        loading = false;
        article.title = loaded.title;
        article.subtitle = loaded.subtitle;
        article.byline = loaded.byline;
        article.summary = loaded.summary;
        article.details = loaded.details;
        if (!loaded.images.isEmpty()) {
            article.images = loaded.images;
        }
        if (!TextUtils.isEmpty(loaded.originalUrl)) {
            article.originalUrl = loaded.originalUrl;
        }
        if (!TextUtils.isEmpty(loaded.shareUrl)) {
            article.shareUrl = loaded.shareUrl;
        }
        if (this.article == article) {
            originalImages = new ArrayList<>(article.getImages());
            displayedImages = article.getImages();
            if (headerImage == null && !displayedImages.isEmpty()) {
                headerImage = displayedImages.get(0);
            }
            bindArticle(article);
            loadImages(getImageMaxWidth());
        }
        refreshState();
        article.similarCount = loaded.similarCount;
        article.setVotes(loaded.vote, loaded.likeCount, loaded.hateCount);
        updateVotes();
        loadSimilarStories(article);
        loadComments(article);
        loadAuthorProfile(loaded.authorProfileId);
        // Told once for an article: the pager then binds its views again, which loads them again.
        if (listener != null && updatedArticle != article) {
            updatedArticle = article;
            listener.onArticleUpdated(article);
        }
    }

    /** Shows the article's similar stories (articles/{id}/similars) under it, when it has any. */
    private void loadSimilarStories(Article article) {
        relatedStoriesView.setStories("", new ArrayList<>());
        if (article.similarCount <= 0 || service == null) {
            return;
        }
        SimilarStoriesSource source = new SimilarStoriesSource(service);
        source.article = article;
        disposables.add(source.loadItems()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rows -> {
                    List<Article> stories = new ArrayList<>();
                    for (Object row : rows) {
                        if (row instanceof ArticleItem) {
                            stories.add(((ArticleItem) row).article);
                        }
                    }
                    relatedStoriesView.setStories(source.getSimilarStoriesTitle(), stories);
                }, timber.log.Timber::w));
    }

    /**
     * Asks for the author's social profile (social/profiles/<id>) and shows the follow button with
     * the reader's follow state; an article without an author profile has no button.
     */
    private void loadAuthorProfile(String profileId) {
        authorProfile = null;
        profileService = service;
        updateFollowButton();
        if (TextUtils.isEmpty(profileId) || service == null) {
            return;
        }
        followButton.setOnClickListener(new app.reading.listeners.FollowClickListener(this, profileId));
        disposables.add(new com.evsanor.android.core.net.ApiRequestBuilder(service, "social/profiles/" + profileId).get()
                .map(new app.catalog.SocialProfileMapper())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profile -> {
                    authorProfile = profile;
                    updateFollowButton();
                }, timber.log.Timber::w));
    }

    /** The follow button shows the author's follow state: Follow, or Following once followed. */
    public void updateFollowButton() {
        followButton.setVisibility(authorProfile != null ? VISIBLE : GONE);
        if (authorProfile != null) {
            followButton.setText(authorProfile.followed ? R.string.following : R.string.order_follow);
        }
    }

    /**
     * The votes show for a loaded article where voting is on (config_voting_enabled) and its
     * service is not one of limited access: the likes, dislikes and the reader's own vote.
     */
    public void updateVotes() {
        boolean shown = article != null && config.features.votingEnabled && service != null && !service.limitedAccess;
        voteControl.setVisibility(shown ? VISIBLE : GONE);
        if (shown) {
            voteControl.setVotes(article.vote, article.likeCount, article.hateCount);
        }
    }

    /**
     * Sends the reader's vote on the article (1 like, -1 dislike) to its service; the tallies the
     * server answers are the article's and shown, a failure shows the connection error.
     */
    public void vote(int vote) {
        Article article = this.article;
        if (article == null || service == null) {
            return;
        }
        disposables.add(app.catalog.VoteRequests.sendVote(vote, service, article.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    int[] votes = (int[]) result;
                    article.setVotes(votes[0], votes[1], votes[2]);
                    updateVotes();
                }, error -> getUserNotification().createErrorDialog(getContext(),
                        getContext().getString(R.string.error_connection), ((Throwable) error).getMessage()).show()));
    }

    /** Loads the article's comment thread from its service into the comments under it. */
    private void loadComments(Article article) {
        commentsThreadView.service = service;
        commentsThreadView.commentData.articleId = article.id;
        commentsThreadView.commentData.issueId = article.issue != null ? article.issue.id : null;
        commentsThreadView.load();
    }

    /**
     * The translated article takes the place of the shown one, keeping its page and issue, with its
     * images' captions on the shown images (TranslationResultConsumer); a translation no longer
     * asked for is dropped.
     */
    private void onTranslated(Article translated, TranslationHolder.Translation translation) {
        if (article == null || !TextUtils.equals(translatedLanguageIso, translation.languageIso)) {
            return;
        }
        new app.reading.listeners.TranslationResultConsumer(this, translation).accept(translated);
    }

    /** The article stays in its own language; the error is shown. */
    private void onTranslationFailed(Throwable error, TranslationHolder.Translation translation) {
        if (!TextUtils.equals(translatedLanguageIso, translation.languageIso)) {
            return;
        }
        translatedLanguageIso = null;
        translationInfo = null;
        refreshTranslationBar();
        Resource.Success<Boolean> state = new Resource.Success<>(false, false);
        if (article != null) {
            translationStates.put(new Pair<>(article.getContentKey(), translation.languageIso), state);
            if (listener != null) {
                listener.onTranslationStateChanged(state, article);
            }
        }
        getUserNotification().createErrorDialog(getContext(), getContext().getString(R.string.error_connection),
                error.getMessage()).show();
    }

    /** The article's text from the server, in the language asked for (null: its own). */
    private io.reactivex.Single<Article> request(Article article, Service service, String language) {
        HashSet<String> ids = new HashSet<>();
        ids.add(article.id);
        HashMap<String, String> params = new HashMap<>();
        if (language != null) {
            params.put("language", language);
        }
        io.reactivex.Single<Object> answer = ArticlesRequests.getArticles(service, ids, "text", params);
        return answer.map(json -> {
            JsonArray articles = ((JsonElement) json).getAsJsonObject().getAsJsonArray("Articles");
            Article loaded = ArticleParser.parse(articles.get(0).getAsJsonObject());
            loaded.page = article.page;
            loaded.issue = article.issue;
            return loaded;
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Shows the article in the translation's language: its own language shows the original again,
     * another is fetched (TranslationResultConsumer, TranslationErrorConsumer).
     */
    public void setTranslation(TranslationHolder.Translation translation) {
        Article article = this.article;
        if (article == null) {
            return;
        }
        if (TextUtils.equals(translation.languageIso, article.language)) {
            translatedLanguageIso = null;
            translationInfo = null;
            Resource.Success<Boolean> original = new Resource.Success<>(false, false);
            translationStates.put(new Pair<>(article.getContentKey(), translation.languageIso), original);
            if (boundArticle != null && boundArticle != article) {
                this.article = boundArticle;
                bindArticle(boundArticle);
            }
            refreshTranslationBar();
            if (listener != null) {
                listener.onTranslationStateChanged(original, this.article);
            }
            return;
        }
        if (service == null) {
            return;
        }
        translatedLanguageIso = translation.languageIso;
        translationInfo = new TranslationHolder.ArticleResult(translation.languageIso,
                new java.util.Locale(translation.languageIso).getDisplayName(), new String[0]);
        disposables.add(request(article, service, translation.languageIso)
                .subscribeWith(new ConsumerSingleObserver<>(translated -> onTranslated(translated, translation),
                        error -> onTranslationFailed(error, translation))));
    }

    public void refreshHeader() {
        titleView.setText(article.title != null ? article.title.text : null);
        bylineView.setText(article.byline != null ? article.byline.text : null);
    }

    public void refreshBody() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < article.details.size(); i++) {
            if (article.details.get(i).text == null) {
                continue;
            }
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(article.details.get(i).text);
        }
        bodyView.setText(text);
    }

    /** The translation bar shows while the article is shown in another language. */
    public void refreshTranslationBar() {
        translationBar.setVisibility(translatedLanguageIso != null ? VISIBLE : GONE);
        translationBadge.setVisibility(config.features.translationEnabled ? VISIBLE : GONE);
    }

    /** The header image at most maxWidth wide; hidden when the article has none. */
    public void showHeaderImage(int maxWidth) {
        if (headerImage == null || TextUtils.isEmpty(headerImage.getUrl())) {
            headerImageView.setVisibility(GONE);
            return;
        }
        headerImageView.setVisibility(VISIBLE);
        headerImageView.setMaxWidth(maxWidth);
        com.bumptech.glide.Glide.with(headerImageView).load(headerImage.getUrl())
                .placeholder(PLACEHOLDER_DRAWABLE).into(headerImageView);
    }

    /**
     * Opens a tapped image of the article in the image gallery over the screen (nothing for an
     * image without an address, or outside an activity).
     */
    public void openImage(ArticleImage image) {
        android.app.Activity activity = app.navigation.LoginFlowFactory.ActivityAccessor.getActivity(getContext());
        if (image == null || TextUtils.isEmpty(image.getUrl()) || !(activity instanceof androidx.fragment.app.FragmentActivity)) {
            return;
        }
        reader.ImageGalleryFragment gallery = new reader.ImageGalleryFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putStringArrayList("resource_ids", new ArrayList<>(java.util.Collections.singletonList(image.getUrl())));
        gallery.setArguments(args);
        ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, gallery).commitAllowingStateLoss();
    }

    /** The progress shows while the article loads. */
    public void updateLoadingState() {
        progress.setVisibility(loading ? VISIBLE : GONE);
        errorView.setVisibility(!loading && !isLoaded ? VISIBLE : GONE);
    }

    /** Whether the article's text is shown. */
    public boolean hasContent() {
        return bodyView.length() > 0;
    }

    /** Whether the article has been loaded and can be acted on. */
    public boolean isReady() {
        return isLoaded && article != null;
    }

    /** The article is shown again as it is now (its layout, text and translation bar). */
    public void refresh() {
        if (article == null) {
            return;
        }
        bindArticle(article);
        refreshTranslationBar();
        refreshState();
    }

    /** The article's text and images are laid out again (e.g. after a new load or a sign-in). */
    public void refreshLayout() {
        refresh();
        requestLayout();
    }

    public void updateLayout() {
        refreshLayout();
    }

    /** The article as loaded, with its context (the view binds the article itself). */
    public void bindArticle(Article article, Object articleContext) {
        bindArticle(article);
    }

    /** The article's images, at most maxWidth wide: the header above the text, the others under it. */
    public void loadImages(int maxWidth) {
        showHeaderImage(maxWidth);
        articleImages.bind(displayedImages, headerImage, imageLoader, maxWidth);
    }

    /** Loaded means no load runs; the progress or the retry button follows. */
    public void refreshState() {
        if (!loading) {
            isLoaded = article != null;
        }
        updateLoadingState();
    }

    /** The pager's bars show once the feed's articles are there and the article is loaded. */
    public void refreshActions() {
        boolean ready = isReady() && (articlesResource == null || !(articlesResource instanceof Resource.Loading));
        if (bottomToolbar != null) {
            bottomToolbar.setEnabled(ready);
        }
        if (toolbar != null) {
            toolbar.setEnabled(ready);
        }
    }

    /** Display options of the article: the header image and byline follow them. */
    public void applyOptions(Object options) {
        bylineView.setVisibility(article != null && article.byline != null ? VISIBLE : GONE);
        showHeaderImage(getImageMaxWidth());
    }

    /** The actions that need a signed-in reader follow the reader's profile once it is loaded. */
    public void updateUserProfile() {
        refreshActions();
    }

    /** Closes the view: its callbacks are told (the retry/close buttons). */
    public static void handleClick(ArticleDetailsView view) {
        if (view.callbacks != null) {
            view.callbacks.onClosed();
        }
    }

    /** The article's page action (the popup of its page) for the article shown. */
    public static void onArticleAction(ArticleDetailsView view) {
        if (view.listener != null && view.article != null) {
            view.listener.onPageAction(view.article.pageNumber, 0, view, view.article);
        }
    }

    /** The bottom image replaced the label's text: the label shows. */
    public static void onBottomImageLoaded(ArticleDetailsView view) {
        view.bottomLabel.setVisibility(VISIBLE);
    }

    /**
     * Lets go of the article and its loads when the pager recycles the view; the listener stays (the
     * pager sets it once, when it creates the view, and binds the view again to another article).
     */
    public void recycle() {
        disposables.clear();
        callbacks = null;
        article = null;
        boundArticle = null;
        translatedLanguageIso = null;
        com.bumptech.glide.Glide.with(headerImageView).clear(headerImageView);
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /** The details view of an article opened in a popup (the screen's popup mode). */
    public static class PopupArticleDetailsView extends ArticleDetailsView {
        public PopupArticleDetailsView(Context context, AttributeSet attrs, Toolbar toolbar,
                                       ConstraintLayout bottomToolbar, LifecycleOwner lifecycleOwner) {
            super(context, attrs, toolbar, bottomToolbar, lifecycleOwner);
        }
    }
}
