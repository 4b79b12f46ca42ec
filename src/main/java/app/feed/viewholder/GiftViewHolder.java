/*
 * Renders a gift card in the feed. It picks a default or an image-backed custom layout, colours
 * text, buttons and background from the gift response, and shows the share, claim and open
 * controls according to the gift's flags. Background image loading and the direct-link request are
 * tracked in one CompositeDisposable, which bind and recycle clear along with any progress dialog,
 * so results for an earlier gift do not reach a reused holder. requestDirectLink reads item, so
 * bind must have run first.
 */
package app.feed.viewholder;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.analytics.customprofiles.ActionConsumer;
import com.evsanor.android.core.analytics.customprofiles.ImageLoadConsumer;
import com.evsanor.android.core.net.ApiRequestBuilder;
import com.evsanor.android.newspaperview.NewspaperClickListener;
import com.evsanor.android.thumbnail.NewspaperThumbnailView;
import com.evsanor.android.view.AvatarView;

import app.catalog.UrlExtractor;
import app.di.ServiceLocator;
import app.media.MediaErrorConsumer;
import app.ui2.DialogFactory;
import app.ui.listener.ViewClickListener;
import extras.ArticleExtraListener;
import app.feed.model.Article;
import feeditems.GiftItem;
import preview.ArticlePreviewLayoutManager;
import gifts.GiftResponse;
import gifts.GiftService;
import app.images.ImageLoader;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;
import services.DefaultServices;

public final class GiftViewHolder extends BaseArticleHolder {

    public static final int viewType = 0;
    public final View defaultLayout;
    public final View customLayout;
    public final View giftContainer;
    public final ImageView backgroundImage;


    // default layout
    public final TextView title;
    public final TextView user;
    public final TextView userDescription; // default layout description
    public final AvatarView avatarDefault;

    // custom layout
    public final TextView userCustom;
    public final AvatarView avatarCustom;
    public final TextView userDescriptionCustom;
    public final View customShadow;

    // common
    public final View shareParent;
    public final Button shareButton;
    public final TextView shareDescription;
    public final Button shareButtonNotClaimed;

    /**
     * Holds every pending subscription this holder starts. It is cleared on each bind and on
     * recycle.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public final TextView thumbnailTitle;
    public final NewspaperThumbnailView thumbnail;
    public final Button openButton;

    /**
     * Gift data from the last bind; requestDirectLink builds its path from this object's giftId.
     */
    public GiftResponse item;
    public Service service;
    public ArticleListener listener;

    /**
     * Compared with the gift's image URL on bind, and a match skips starting a new image load. A
     * gift without an image resets it to null.
     */
    public String lastImageUrl;

    /**
     * Current progress dialog, or null. showProgress sets it and dismissProgress clears it.
     */
    public volatile ProgressDialog progressDialog;

    public GiftViewHolder(View itemView) {
        super(itemView);

        giftContainer = itemView.findViewById(R.id.gift_container);
        defaultLayout = itemView.findViewById(R.id.defaultLayout);
        customLayout = itemView.findViewById(R.id.customLayout);
        backgroundImage = itemView.findViewById(R.id.imageBackground);

        openButton = itemView.findViewById(R.id.open_button);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        thumbnailTitle = itemView.findViewById(R.id.thumbnailTitle);

        avatarDefault = itemView.findViewById(R.id.avatarDefault);
        avatarCustom = itemView.findViewById(R.id.avatarCustom);

        user = itemView.findViewById(R.id.user);
        userDescription = itemView.findViewById(R.id.userDescription);

        userCustom = itemView.findViewById(R.id.userCustom);
        userDescriptionCustom = itemView.findViewById(R.id.userDescriptionCustom);

        customShadow = itemView.findViewById(R.id.customShadow);

        shareParent = itemView.findViewById(R.id.share_parent);
        shareButton = itemView.findViewById(R.id.share_button);
        shareDescription = itemView.findViewById(R.id.share_description);

        shareButtonNotClaimed = itemView.findViewById(R.id.share_button_not_claimed);
        title = itemView.findViewById(R.id.text);

        // thumbnail and open button share one listener
        NewspaperClickListener openClickListener = new NewspaperClickListener(1, this);
        thumbnail.setOnClickListener(openClickListener);
        openButton.setOnClickListener(openClickListener);
        shareButton.setOnClickListener(new ViewClickListener(2, this));

        // Shown only for shared gifts that are not yet claimed; bind sets that visibility.
        shareButtonNotClaimed.setOnClickListener(new GiftClaimListener(this));
    }

    @Override
    public final void recycle() {
        listener = null;
        avatarDefault.clear();
        avatarCustom.clear();
        // Dropping the dialog and subscriptions here stops a pending request from updating views
        // that may next show a different item.
        dismissProgress();
        disposables.clear();
        ImageLoader.clear(itemView.getContext(), backgroundImage);
        thumbnail.clear();
    }

    @Override
    public final void bind(Service service, Article article, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {
        GiftItem giftItem = (GiftItem) article;
        this.service = service;
        item = giftItem.response;
        // Cleared before rebinding, so callbacks for the previous gift are disposed and cannot
        // overwrite this one.
        disposables.clear();
        dismissProgress();
        this.listener = listener;
        // A non-empty image URL selects the custom layout, and the avatar of the hidden layout is
        // cleared.
        boolean needShowCustom = !TextUtils.isEmpty(item.imageUrl);
        defaultLayout.setVisibility(needShowCustom ? View.GONE : View.VISIBLE);
        customLayout.setVisibility(needShowCustom ? View.VISIBLE : View.GONE);
        AvatarView avatar = needShowCustom ? avatarCustom : avatarDefault;
        if(needShowCustom) avatarDefault.clear(); else avatarCustom.clear();
        // OR-ing 0xFF000000 forces full opacity, so a colour string with partial or no alpha still
        // paints opaque. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        int giftBackgroundColor = TextUtils.isEmpty(item.backgroundColor) ? Color.WHITE : 0xFF000000 | Color.parseColor(item.backgroundColor);
        giftContainer.setBackgroundColor(giftBackgroundColor);

        // The gradient runs from the same RGB at zero alpha down to the opaque colour; for
        // example, 0xFF336699 fades in from 0x00336699.
        GradientDrawable customShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{giftBackgroundColor & 0x00FFFFFF, giftBackgroundColor});
        customShadow.setBackground(customShadowDrawable);

        if (TextUtils.isEmpty(item.imageUrl)) {
            ImageLoader.clear(itemView.getContext(), backgroundImage);
            backgroundImage.setVisibility(View.GONE);
            lastImageUrl = null;
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            // If the URL matches the last one, the current image is kept and no new subscription
            // is made.
            if (!item.imageUrl.equals(lastImageUrl)) {
                io.reactivex.Observable imageObservable = GiftService.get().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                io.reactivex.internal.observers.LambdaObserver imageObserver = new io.reactivex.internal.observers.LambdaObserver<>(new ImageLoadConsumer(2, this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                imageObservable.subscribe(imageObserver);
                // Tracked so that bind or recycle can dispose it before it delivers to a reused
                // holder.
                disposables.add(imageObserver);
            }
        }

        // All six text views take the gift's text colour, whichever layout is visible.
        final TextView[] textViews = {title, user, userDescription, userCustom, userDescriptionCustom, shareDescription};

        for (TextView textView : textViews) {
            textView.setTextColor(item.textColor);
        }

        title.setText(item.title);

        // The descriptions in both layouts get the same text and are hidden when it is empty.
        for (TextView textView : new TextView[]{userDescription, userDescriptionCustom}) {
            textView.setText(item.description);
            textView.setVisibility(TextUtils.isEmpty(item.description) ? View.GONE : View.VISIBLE);
        }

        // The share row appears only for gifts that are shared and claimed, and the claim button
        // only for gifts that are shared and unclaimed, so at most one of the two shows.
        int visibility = item.shared && item.claimed ? View.VISIBLE : View.GONE;
        shareParent.setVisibility(visibility);

        visibility = item.shared && !item.claimed ? View.VISIBLE : View.GONE;
        shareButtonNotClaimed.setVisibility(visibility);

        // The open button needs type 40, a gift that is not hidden and a gift that is not claimed.
        visibility = item.type == 40 && !item.hidden && !item.claimed ? View.VISIBLE : View.GONE;
        openButton.setVisibility(visibility);

        for (Button b : new Button[]{shareButton, openButton}) {
            // Falls back to the main_green colour resource when the gift gives no button colour.
            b.setBackgroundColor(TextUtils.isEmpty(item.buttonColor) ? itemView.getContext().getResources().getColor(R.color.main_green) : Color.parseColor(item.buttonColor));
        }

        // Example: an unclaimed type-40 gift with 3 copies left puts a bold 3 into the copies_left
        // string, which is rendered as HTML. Every other case shows the open-issue label.
        if (item.copiesLeft > 0 && item.type == 40 && !item.claimed) {
            Context context = ServiceLocator.getInstance().appContext;
            thumbnailTitle.setText(Html.fromHtml(context.getString(R.string.copies_left, "<b>" + item.copiesLeft + "</b>")));
        } else {
            thumbnailTitle.setText(R.string.menu_issue_open);
        }


        user.setText(item.userName);
        userCustom.setText(item.userName);
        avatar.setUser(item.userName, item.userAvatarUrl);

        // A newspaper thumbnail loads only for image type 1 with newspaper info present; in every
        // other case the thumbnail is cleared.
        if (item.imageType == 1 && item.newspaperInfo != null) {
            final MarkerItem info = new MarkerItem(this, item.newspaperInfo);
            info.width = layoutManager.width;
            int h = layoutManager.height / 2;
            if(item.imageHeight > 0 && item.imageWidth > 0)
            {
                // The height is half the layout manager's height, capped by the image's aspect
                // ratio at the full width. With a width of 1000 and an 800x600 image the cap is
                // 750, so a layout height of 1200 gives min(600, 750) = 600.
                h = Math.min(h,  (int)(1f*item.imageHeight * info.width / item.imageWidth));
            }
            thumbnail.load(info.width, h, info);
            thumbnail.requestLayout();
        } else {
            thumbnail.clear();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, then always drops the reference so the next
     * showProgress creates a new one.
     */
    public final void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /**
     * Keeps a dialog that is already showing. Otherwise it creates one that is cancelled by a
     * touch outside it, with a cancel listener bound to this holder.
     */
    public final void showProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        DialogFactory dialogFactory = ServiceLocator.getInstance().getDialogFactory();
        progressDialog = dialogFactory.createProgressDialog(itemView.getContext(), ServiceLocator.getInstance().appContext.getResources().getString(R.string.dlg_processing), true, null);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
    }

    /**
     * Requests the gift's direct link from v1/gifts/{giftId}/directlink/ and maps the response
     * with UrlExtractor. The result is delivered on the main thread, to ActionConsumer on success
     * or to MediaErrorConsumer on failure.
     */
    public final void requestDirectLink() {
        showProgress();
        io.reactivex.internal.operators.single.SingleSubscribeOn request = new ApiRequestBuilder(DefaultServices.get(), "v1/gifts/" + item.giftId + "/directlink/").build();
        io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleMap<>(request, new UrlExtractor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ActionConsumer(2, this), new MediaErrorConsumer(1, this));
        single.subscribe(observer);
        // Added to disposables so that recycle or the next bind cancels it.
        disposables.add(observer);
    }
}
