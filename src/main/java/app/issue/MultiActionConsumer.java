/*
 * RxJava consumer whose kind picks one of two handlers. Kind 0 receives a TileGrid for a
 * NewspaperView. It collects the four ids of every tile into a set and marks each article child
 * with a matching id as selected. Other kinds receive a Boolean for an OrderHelper and decide what
 * to do about the subscription. They may start a subscription check, offer a trial dialog, or
 * handle an inactive subscription with a popup, a link or a message. Without subscription data
 * they show a retry error. One MutableRef flag is shared by the buttons of whichever dialog
 * appears.
 */
package app.issue;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;
import com.evsanor.android.core.Service;

import model.Article;
import app.articles.ArticleSource;
import app.di.ServiceLocator;
import app.mirovik.Settings;
import app.layout.Tile;
import app.layout.TileGrid;
import app.popup.PopupDialog;
import app.ui2.DialogClickListener;
import app.ui2.DismissAndRefreshListener;
import app.ui2.MutableRef;
import app.ui2.OkDismissListener;
import app.ui2.OrderHelper;
import app.ui2.ResetOnceListener;
import app.ui2.SubscriptionState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class MultiActionConsumer implements io.reactivex.functions.Consumer
{
	public final Object target;
	public final int kind;

	public MultiActionConsumer(int k, Object t)
	{
		this.kind = k; this.target = t;
	}

	@Override
	public final void accept(Object value)
	{
		int kind = this.kind;
		switch (kind)
		{
			case 0:
				NewspaperView view = (NewspaperView) target;
				TileGrid sel = (TileGrid) value;
				ArticleSource source = view.issueItem.articleList;
				HashSet<String> selectedArticles = new HashSet<>();
				// Row and column bounds are inclusive last indices, hence the + 1; null tiles are
				// skipped.
				for (int i = 0; i < sel.lastRowIndex() + 1; i++)
				{
					for (int k = 0; k < sel.lastColumnIndex(i) + 1; k++)
					{
						Tile tile = sel.tileAt(i, k);
						if (tile != null) {
							// All four ids of each tile go into the set; duplicates collapse in
							// the HashSet.
							selectedArticles.add(tile.fourth);
							selectedArticles.add(tile.third);
							selectedArticles.add(tile.second);
							selectedArticles.add(tile.first);
						}
					}
				}
				List<Article> articles = source.getArticles();
				for (Article a : articles)
				{
					// Each article's children are matched against the set. Matching only sets
					// selected to true and never clears it.
					ArrayList<Article> children = a.getChildren(true, true);
					for (Article child : children)
					{
						boolean match = selectedArticles.contains(child.id);
						if (!match) {}
						else {
							child.selected = true;
							for (Article t : children) t.getClass();
						}
					}
				}
				break;
			default:
				OrderHelper helper = (OrderHelper) target;
				boolean loaded = (boolean) value;
				SubscriptionState subscriptionState = helper.orderState.subscriptionState;
				Settings settings = helper.hotspotManager.settings;
				// Starts false and is shared by both buttons of the dialog shown below, so they
				// act on one flag.
				MutableRef<Boolean> cancelled = new MutableRef<>(false);
				if (subscriptionState != null && helper.orderState.service != null)
				{
					// A true value goes straight to the subscription check, without any dialog.
					if (loaded)
					{
						helper.startSubscriptionCheck();
					}
					else if (subscriptionState.trialDays > 0 && subscriptionState.isLoaded
							&& !subscriptionState.hasActiveSubscription()
							&& !settings.isSuppressed()
							&& helper.appConfig.features.trialEnabled)
					{
						// The message is two tab-separated label/value lines, plan and remaining
						// trial days, split by a blank line.
						String plan = helper.activity.getString(R.string.subscription_plan)
								+ "\t\t"
								+ helper.activity.getString(R.string.trial_subscription)
								+ "\n\n"
								+ helper.activity.getString(R.string.remaining_credits)
								+ "\t\t"
								+ helper.activity.getString(R.string.remaining_credits_format, subscriptionState.trialDays);
						// No dialog is built once the activity is finishing.
						if (!helper.activity.isFinishing())
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
							String title = helper.activity.getString(R.string.account_status);


							builder.setMessage(plan);
							builder.setTitle(title);
							builder.setCancelable(true);

							builder.setPositiveButton(helper.activity.getString(R.string.btn_confirm), new DismissAndRefreshListener(helper, cancelled));
							builder.setNegativeButton(helper.activity.getString(R.string.btn_cancel), new ResetOnceListener(helper, cancelled));
							builder.show();
						}
					}
					else if (((subscriptionState.subscriptionType == 1 ? 1 : 0) ^ 1) != 0 && !subscriptionState.isLoaded && !helper.orderState.service.hasAccess()) {
						Activity activity = helper.activity;
						if (!activity.isFinishing())
						{
							// With a known last country, services are refreshed and the
							// invalid-subscription popup is shown for that country.
							if (!TextUtils.isEmpty(subscriptionState.lastCountry))
							{
								String country = subscriptionState.lastCountry;

								ServiceLocator.getInstance().getServiceManager().refresh();
								Service service = helper.orderState.service;

								PopupDialog popup = new PopupDialog(helper.activity, null, service);
								popup.pageListener = null;
								popup.showInvalidSubscriptionDialog(country);

							}
							else
							{
								String url = helper.appConfig.links.url;
								// Without a country, the configured link opens if set. Otherwise
								// an inactive-subscription message with an OK button appears.
								if (!url.isEmpty())
								{
									helper.fragmentNavigator.openUrl(activity, url);
								}
								else
								{
									AlertDialog.Builder builder = new AlertDialog.Builder(activity);
									String title2 = activity.getString(R.string.account_status);


									builder.setMessage(activity.getString(R.string.dlg_inactive_subscription));
									builder.setTitle(title2);

									builder.setPositiveButton(activity.getString(R.string.btn_ok), new OkDismissListener(helper, cancelled));

									builder.show();
								}
							}
						}
					} else {
						// Every other combination falls back to the subscription check.
						helper.startSubscriptionCheck();
					}
				} else if (!helper.activity.isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(helper.activity);
					builder.setTitle(R.string.error_dialog_title);
					builder.setMessage(R.string.error_contacting_server);
					builder.setPositiveButton(R.string.btn_retry, new DialogClickListener(0, helper, cancelled));
					builder.setNegativeButton(R.string.btn_cancel, new ResetOnceListener(helper, cancelled));
					builder.show();
				}
				break;
		}
	}
}
