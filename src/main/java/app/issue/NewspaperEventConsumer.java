/*
 * Handles two unrelated event streams, chosen by the kind set at construction. Kind 0 keeps only
 * download events for the issue open in a NewspaperView and maps each status code to a page reload
 * or a UI-thread runnable. Any other kind fills a EvlaTecCampaignFragment from a GiftResponse. It
 * stores the response, cancels a pending task for the same campaign, subscribes image loads
 * tracked in the fragment's disposables, then colors and fills the views. A target or value of the
 * wrong type fails with ClassCastException.
 */
package app.issue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;

import java.util.HashMap;

import app.di.ServiceLocator;
import app.downloadevents.DownloadEvent2;
import gifts.GiftService;
import gifts.GiftResponse;
import evlatec.CoverLoadConsumer;
import evlatec.DismissClickListener;
import evlatec.EvlaTecCampaignFragment;
import evlatec.HotspotClickListener;
import evlatec.ImageLoadConsumer;
import io.reactivex.functions.Consumer;
import tasks.TaskHolder;
import tasks.TaskRegistry;

/**
 * Kind 0 handles download events for a NewspaperView. Any other kind treats target as a
 * EvlaTecCampaignFragment and value as a GiftResponse.
 */
public final class NewspaperEventConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public NewspaperEventConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                DownloadEvent2 downloadEvent2 = (DownloadEvent2) value;

                // Matching uses reference identity, so an event for an equal but distinct item
                // object is ignored. All events are also ignored once the view is finishing.
                if (!newspaperView.isFinishing() && downloadEvent2.item == newspaperView.issueItem) {
                    if (newspaperView.renderView != null) {
                        int status = downloadEvent2.status;
                        // Statuses 4 and 2048 both reach the analytics runnable below; 4, for
                        // example, fails this test and falls straight to it. Status 8 reloads
                        // pages, 16 and 128 post a status runnable, and any other status is
                        // dropped.
                        if (status != 4) {
                            if (status != 8) {
                                if (status == 16 || status == 128) {
                                    newspaperView.runOnUiThread(new DownloadStatusRunnable(newspaperView, downloadEvent2));
                                    return;
                                } else if (status != 2048) {
                                    return;
                                }
                            } else {
                                // Unlike the other statuses, this runs on the calling thread
                                // rather than through runOnUiThread.
                                newspaperView.loadPages(true);
                                return;
                            }
                        }
                        newspaperView.runOnUiThread(new ArticleAnalytics(newspaperView));
                        return;
                    }
                    return;
                }
                return;
            default:
                EvlaTecCampaignFragment evlaTecCampaignFragment = (EvlaTecCampaignFragment) target;
                GiftResponse giftResponse = (GiftResponse) value;
                evlaTecCampaignFragment.issue = giftResponse;
                String campaignId = giftResponse.campaign.id;
                // The task map is shared static state keyed by campaign id. A still-running task
                // for this campaign is cancelled before the fragment is refilled, but its entry is
                // not removed here.
                HashMap<String, TaskRegistry.Task> tasks = TaskHolder.tasks;
                if (tasks.containsKey(campaignId)) {
                    tasks.get(campaignId).cancel();
                }
                evlaTecCampaignFragment.progressView.setVisibility(View.GONE);
                evlaTecCampaignFragment.loadIssue();
                io.reactivex.Observable task = GiftService.get().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                ImageLoadConsumer imageLoadConsumer = new ImageLoadConsumer(0, evlaTecCampaignFragment);
                io.reactivex.functions.Consumer noOpAction = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                io.reactivex.functions.Action scheduler = io.reactivex.internal.functions.Functions.EMPTY_ACTION;
                // LambdaObserver takes onNext, onError, onComplete and onSubscribe in that order.
                // Only ImageLoadConsumer acts on results, and errors go to RxJava's missing-error
                // handler.
                io.reactivex.internal.observers.LambdaObserver networkSubscriber = new io.reactivex.internal.observers.LambdaObserver<>(imageLoadConsumer, noOpAction, scheduler, io.reactivex.internal.functions.Functions.emptyConsumer());
                task.subscribe(networkSubscriber);
                io.reactivex.disposables.CompositeDisposable disposables = evlaTecCampaignFragment.disposables;
                // Adding the observer to the fragment's CompositeDisposable lets disposing that
                // container end the subscription.
                disposables.add(networkSubscriber);
                GiftResponse issue = evlaTecCampaignFragment.issue;
                // OR-ing with 0xFF000000 forces full alpha, so "#80112233" yields 0xFF112233 and
                // an empty color gives opaque black. A malformed string makes Color.parseColor
                // throw IllegalArgumentException.
                int parseColor = !TextUtils.isEmpty(issue.backgroundColor) ? Color.parseColor(issue.backgroundColor) | -16777216 : -16777216;
                evlaTecCampaignFragment.rootView.setBackgroundColor(parseColor);
                View view = evlaTecCampaignFragment.shadowView;
                int[] iArr = new int[2];
                // Masking to the low 24 bits keeps the RGB but clears alpha, so 0xFF112233 becomes
                // 0x00112233. The shadow then fades from transparent at the top to the solid
                // background at the bottom.
                iArr[0] = parseColor & 16777215;
                iArr[1] = parseColor;
                view.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, iArr));
                // With no image URL the background view is hidden and no cover load is started.
                if (TextUtils.isEmpty(issue.imageUrl)) {
                    evlaTecCampaignFragment.backgroundView.setVisibility(View.GONE);
                } else {
                    evlaTecCampaignFragment.backgroundView.setVisibility(View.VISIBLE);
                    io.reactivex.Observable task2 = GiftService.get().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                    CoverLoadConsumer coverLoadConsumer = new CoverLoadConsumer(evlaTecCampaignFragment, issue);
                    io.reactivex.internal.observers.LambdaObserver networkSubscriber2 = new io.reactivex.internal.observers.LambdaObserver<>(coverLoadConsumer, noOpAction, scheduler, io.reactivex.internal.functions.Functions.emptyConsumer());
                    task2.subscribe(networkSubscriber2);
                    disposables.add(networkSubscriber2);
                }
                int textColor = issue.textColor;
                evlaTecCampaignFragment.custom1Text.setTextColor(textColor);
                evlaTecCampaignFragment.custom2Text.setTextColor(textColor);
                evlaTecCampaignFragment.disclaimerText.setTextColor(textColor);
                evlaTecCampaignFragment.custom1Text.setText(issue.title);
                if (!TextUtils.isEmpty(issue.subtitle)) {
                    evlaTecCampaignFragment.custom2Text.setText(issue.subtitle);
                } else {
                    evlaTecCampaignFragment.custom2Text.setVisibility(View.GONE);
                }
                View edit = evlaTecCampaignFragment.openButton;
                int status = issue.status;
                // 0 and 8 are View.VISIBLE and View.GONE, so the open button shows only for status
                // 40.
                edit.setVisibility(status == 40 ? 0 : 8);
                // Unlike the background, the button color is used as parsed with no alpha forced;
                // an empty value falls back to the main_green resource.
                edit.setBackgroundColor(!TextUtils.isEmpty(issue.buttonColor) ? Color.parseColor(issue.buttonColor) : evlaTecCampaignFragment.getResources().getColor(R.color.main_green));
                // The dialog needs an attached activity and appears when status is not 40 or no
                // issues remain, for example status 40 with remaining 0. The hotspots button is
                // added only when the hotzones feature is on.
                if (evlaTecCampaignFragment.getActivity() != null && (status != 40 || issue.remaining == 0)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(evlaTecCampaignFragment.getActivity());
                    builder.setTitle(R.string.campaign_all_issues_claimed);
                    builder.setMessage(R.string.campaign_all_issues_claimed_description);
                    builder.setPositiveButton(R.string.close, new DismissClickListener(evlaTecCampaignFragment));
                    if (ServiceLocator.getInstance().getAppConfig().features.hotzones) {
                        builder.setNegativeButton(R.string.hotspots, new HotspotClickListener(evlaTecCampaignFragment, 0));
                    }
                    builder.show();
                    return;
                }
                return;
        }

    }
}
