/*
 * Fragment that shows a gifted-issue campaign and lets the user open the gifted issue.
 * onCreateView binds the views, disables the open button and calls loadCampaign. loadCampaign
 * fetches the campaign, either as a local sample or from the API, and delivers it on the main
 * thread to NewspaperEventConsumer, or to ResultConsumer on error. loadIssue activates the gift,
 * after which LoadIssueRunnable downloads and opens the issue. onDestroyView disposes the open
 * subscriptions so no callback reaches views that have been torn down.
 */
package evlatec;

import app.catalog.GiftActivation;
import app.catalog.GiftSampleLoader;
import app.catalog.JsonToGiftFunction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;

import app.issue.PageViewActionConsumer;
import app.issue.NewspaperEventConsumer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.web.BaseFragment;

import app.ui2.NetworkUtils;

import app.mylibrary.NewspaperOpener;

import services.DefaultServices;
import gifts.GiftResponse;
import app.progress.ProgressTransformer;

import com.evsanor.android.core.net.ApiRequestBuilder;

public class EvlaTecCampaignFragment extends BaseFragment {
    public static final int DEFAULT_VALUE;
    /**
     * Observer returned by NetworkUtils in onCreateView and disposed in onDestroyView.
     */
    public io.reactivex.internal.observers.LambdaObserver campaignDisposable;
    /**
     * Campaign data: loadIssue reads campaignId and newspaper.issueId from it, and the image
     * consumers rewrite its logo and background URLs in place.
     */
    public GiftResponse issue;
    public ImageView logoView;
    public TextView custom1Text;
    public TextView custom2Text;
    public TextView disclaimerText;
    public View shadowView;
    public ImageView backgroundView;
    public Button openButton;
    public View progressView;
    public View rootView;
    /**
     * Guards loadIssue against a second activation while one is running. It is set true there, and
     * ErrorToastConsumer clears it after a failed activation. Being volatile, a write is seen from
     * any thread.
     */
    public volatile boolean loading = false;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Holds whichever request was subscribed last, the campaign load or the issue activation, so
     * onDestroyView can dispose it. Each new request overwrites the previous reference. Both Rx
     * observers stored here extend AtomicReference, which is why this type fits them.
     */
    public AtomicReference pendingRequest;

    static {
        DEFAULT_VALUE = 0;
    }

    public final void loadCampaign() {
        io.reactivex.Single singleZip;
        this.progressView.setVisibility(View.VISIBLE);
        // The "id" argument must be present: a missing key yields null, and the equals call would
        // then throw.
        String string = getArgs().getString("id");
        // The id "-1" selects a locally built sample gift instead of a network call. The sample is
        // emitted after a one-second delay on the computation scheduler, so the callbacks still
        // arrive asynchronously.
        if (string.equals("-1")) {
            GiftSampleLoader giftSampleLoader = new GiftSampleLoader();
            io.reactivex.internal.operators.single.SingleFromCallable callable = new io.reactivex.internal.operators.single.SingleFromCallable<>(giftSampleLoader);
            TimeUnit timeUnit = TimeUnit.SECONDS;
            io.reactivex.Scheduler rxScheduler = io.reactivex.schedulers.Schedulers.computation();
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(timeUnit, "unit is null");
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(rxScheduler, "scheduler is null");
            singleZip = callable.delay(1, timeUnit, rxScheduler).subscribeOn(rxScheduler);
        } else {
            // For an id such as 42, the request path is v1/gifts/campaigns/42/promoblock. The JSON
            // reply is then mapped to a gift by JsonToGiftFunction.
            ApiRequestBuilder builder = new ApiRequestBuilder(DefaultServices.current(),
                    "v1/gifts/campaigns/" + string + "/promoblock");
            io.reactivex.Single request = builder.execute();
            JsonToGiftFunction mapper = new JsonToGiftFunction();
            singleZip = new io.reactivex.internal.operators.single.SingleMap<>(request, mapper);
        }
        // Both branches switch to the main thread here, so the consumers may touch views.
        io.reactivex.Single normalMode = singleZip.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        NewspaperEventConsumer onSuccess = new NewspaperEventConsumer(1, this);
        // On failure, ResultConsumer kind 0 hides the spinner and shows an error dialog.
        ResultConsumer onFail = new ResultConsumer(0, this);
        io.reactivex.internal.observers.ConsumerSingleObserver callbackObserver2 = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onFail);
        normalMode.subscribe(callbackObserver2);
        // Stored so that onDestroyView can dispose the request if the view dies before a reply
        // arrives.
        this.pendingRequest = callbackObserver2;
    }

    /**
     * Activates the gift for this campaign and issue, wrapped by a ProgressTransformer tied to the
     * activity. On completion, LoadIssueRunnable starts the download; on error, ErrorToastConsumer
     * resets loading and shows a toast.
     */
    public final void loadIssue() {
        // Returning early while an activation is in flight drops repeated taps on the open button.
        if (this.loading) {
            return;
        }
        this.loading = true;
        GiftResponse giftResponse = this.issue;
        io.reactivex.Completable judgeUser = GiftActivation.activate(giftResponse.campaignId, giftResponse.newspaper.issueId);
        io.reactivex.Completable completableSource = new ProgressTransformer<>(getActivity()).wrap(judgeUser);
        LoadIssueRunnable run = new LoadIssueRunnable(this);
        ErrorToastConsumer errorToastConsumer = new ErrorToastConsumer(0, this);
        io.reactivex.internal.observers.CallbackCompletableObserver callbackObserver = new io.reactivex.internal.observers.CallbackCompletableObserver(errorToastConsumer, run);
        completableSource.subscribe(callbackObserver);
        this.pendingRequest = callbackObserver;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated view is not attached here, since the fragment manager adds the returned
        // view itself.
        View gifted_issue_view = layoutInflater.inflate(R.layout.fragment_gifted_issue_campaign, viewGroup, false);
        this.rootView = gifted_issue_view;
        // Setting any click listener makes the root clickable, so taps are consumed here and do
        // not fall through to views beneath the fragment.
        gifted_issue_view.setOnClickListener(new PlaceholderClickListener());
        this.progressView = this.rootView.findViewById(R.id.progress);
        this.logoView = (ImageView) this.rootView.findViewById(R.id.customLogo);
        Button openIssueButton = (Button) this.rootView.findViewById(R.id.open_button);
        this.openButton = openIssueButton;
        openIssueButton.setOnClickListener(new OpenButtonClickListener(0, this));
        // The open button starts disabled and dimmed to half opacity.
        this.openButton.setEnabled(false);
        this.openButton.setAlpha(0.5f);
        this.shadowView = this.rootView.findViewById(R.id.customShadow);
        this.backgroundView = (ImageView) this.rootView.findViewById(R.id.imageBackground);
        this.custom1Text = (TextView) this.rootView.findViewById(R.id.userCustom1);
        this.custom2Text = (TextView) this.rootView.findViewById(R.id.userCustom2);
        this.disclaimerText = (TextView) this.rootView.findViewById(R.id.disclaimer);
        // Subscribes a PageViewActionConsumer of kind 1 through NetworkUtils and keeps the
        // returned observer for disposal.
        this.campaignDisposable = NetworkUtils.subscribeOn(new PageViewActionConsumer(1, this));
        // Loading starts only after every view is bound, because the callbacks write to these
        // fields.
        loadCampaign();
        return this.rootView;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Cancels NewspaperOpener work, then disposes the last pending request and the
        // NetworkUtils subscription. super is called last.
        NewspaperOpener.cancelAll();
        AtomicReference atomicReference = this.pendingRequest;
        if (atomicReference != null) {
            ((io.reactivex.disposables.Disposable) atomicReference).dispose();
        }
        io.reactivex.internal.observers.LambdaObserver subscription = this.campaignDisposable;
        if (subscription != null) {
            io.reactivex.internal.disposables.DisposableHelper.dispose(subscription);
        }
        super.onDestroyView();
    }
}
