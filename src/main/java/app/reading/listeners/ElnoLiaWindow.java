package app.reading.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evsanor.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nacion2.xalokpaper2.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.collections.store.CollectionRepository;
import app.di.ServiceLocator;
import app.elnolia.ElnoLiaActionsConfig;
import app.pagesets.PageSetItem;
import app.reading.Issue;
import app.ui2.DialogFactory;
import base.BaseActivity;
import elnolia.ElnoLiaListener;
import elnolia.ElnoLiaPresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import menu.ListenerHolder;
import menu.MenuAdapter;
import model.Article;

/**
 * The article popup of the readers (page view, text view, bookmarks): a list of actions for one
 * article (or one page set) shown at the tapped point, as its settings allow. The rows go to its
 * listener; the collections dialog saves the article into collections; closing it tells the
 * presenter and clears its subscriptions (PopupDismissListener).
 */
public class ElnoLiaWindow extends PopupWindow {
    /** Read by the callers' minified code before they act on the popup; no meaning of its own. */
    public static int defaultFlag;
    /** The same for the multi-action listener. */
    public static int popupId;

    /** The reading activity; null when the context was not one. */
    public final BaseActivity activity;
    /** The context the popup's rows and dialogs are made with. */
    public final Context themedContext;
    /** Where the calling host navigates back to (the activity). */
    public final Context host;
    public final ReadingSource viewType;
    public final Issue issue;
    /** The service the article's collections are read from and saved to; replaced after sign-in. */
    public Service service;
    /** Which rows are offered; never null. */
    public final ElnoLiaActionsConfig settings;
    public ElnoLiaListener listener;
    /** Who hears the choices made in the popup. */
    public ElnoLiaPresenter presenter;
    /** The presenter the comments rows and the dismissal report to (the presenter, when unset). */
    public ElnoLiaPresenter popupPresenter;
    public View anchorView;
    public final CollectionRepository collectionsRepo;
    /** The service's collections (the last answer read), for the collections dialog. */
    public JsonElement configJson;
    /** Cleared when the popup closes. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /** Work that outlives the popup (saving, removing). */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /** The collections the article is saved in. */
    public List<PageSetItem> pageItems = new ArrayList<>();
    /** The save row, updated once the page items are known (SaveCompleteRunnable). */
    public ListenerHolder saveItem;
    public final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    public final bus.EventBus eventBus = bus.EventBus.INSTANCE;
    /** The app's configuration: whether the save row names the article's collections. */
    public final app.providers.AppConfiguration settingsProvider = ServiceLocator.getInstance().getAppConfig();

    /** How the popup shows itself; the host sets it before showing. */
    public static final class Config {
        /** A choice closes the popup. */
        public boolean closeOnSelect = true;
        /** The article's title heads the rows. */
        public boolean showHeader = true;
        /** The popup drops down from its anchor view instead of showing at the tapped point. */
        public boolean anchored;
        /** The popup was opened for listening (the text view's listen button offers it). */
        public boolean listenEnabled;
    }

    public final Config config = new Config();

    public ElnoLiaWindow(Activity activity, ReadingSource viewType, Issue issue, Service service,
                         ElnoLiaActionsConfig settings) {
        super(activity);
        this.activity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        this.themedContext = activity;
        this.host = activity;
        this.viewType = viewType;
        this.issue = issue;
        this.service = service;
        this.settings = settings != null ? settings : ElnoLiaActionsConfig.forArticle(service, null);
        this.collectionsRepo = ServiceLocator.getInstance().registry;
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOnDismissListener(new PopupDismissListener(this));
    }

    /** The context the popup's views are made in (the activity's themed context). */
    public Context getContext() {
        return themedContext;
    }

    /** How the popup shows itself (closing on a choice, its header, anchored or not). */
    public Config getConfig() {
        return config;
    }

    /** The view the popup is shown against. */
    public void attachTo(View anchor) {
        this.anchorView = anchor;
    }

    /**
     * Shows the popup (its rows for no article, against its anchor) or closes it; showing one
     * already shown, or closing one already closed, does nothing.
     */
    public void setVisible(boolean visible) {
        if (!visible) {
            if (isShowing()) {
                dismiss();
            }
        } else if (!isShowing()) {
            show(null, null, 0, 0, 0);
        }
    }

    /**
     * A screen the popup started answered (the sign-in its save row asks for): with an OK answer
     * the popup's collections are those of the service now signed in to.
     */
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Service current = ServiceLocator.getInstance().getServiceManager().getCurrentService();
        if (current != null) {
            this.service = current;
        }
    }

    /** A choice was made: the popup closes when its configuration says so. */
    private void chosen() {
        if (config.closeOnSelect) {
            dismiss();
        }
    }

    /**
     * Shows the rows for the article (or the page set when there is no article) at x, y of the
     * anchor view; pageIndex is the page the article was tapped on.
     */

    public void show(Article article, Object pageSet, int x, int y, int pageIndex) {
        if (popupPresenter == null) {
            popupPresenter = presenter;
        }
        ArrayList<ListenerHolder> rows = new ArrayList<>();
        if (article != null && config.showHeader && article.title != null) {
            rows.add(new ListenerHolder(1, 0, article.title.text, null, null));
        }
        if (article != null) {
            if (settings.textViewingEnabled || settings.pageViewingEnabled) {
                rows.add(new ListenerHolder(0, 0, themedContext.getString(R.string.popup_open), null,
                        position -> { chosen(); if (listener != null) listener.onLibraryOpen(article); }));
            }
            if (settings.copyingEnabled && article.title != null) {
                rows.add(new ListenerHolder(0, 0, themedContext.getString(R.string.popup_copy), null,
                        position -> { chosen(); if (listener != null) listener.onCopyText(0, article.title.text); }));
            }
            if (settings.bookmarksEnabled) {
                saveItem = new ListenerHolder(0, 0, themedContext.getString(R.string.popup_save), null,
                        position -> new ArticleLoadTask(article, this, null, new HashSet<>(article.collectionIds)).run());
                saveItem.setSaved(article.isSaved());
                rows.add(saveItem);
            }
            if (settings.generalSharingEnabled) {
                rows.add(new ListenerHolder(0, 0, themedContext.getString(R.string.popup_share), null,
                        position -> { chosen(); if (listener != null) listener.onShareRequested(article); }));
            }
        } else if (settings.generalSharingEnabled) {
            rows.add(new ListenerHolder(0, 0, themedContext.getString(R.string.popup_share), null,
                    position -> { chosen(); if (listener != null) listener.onOpenRequested(); }));
        }
        ListView list = new ListView(themedContext);
        if (article != null && settings.voteEnabled) {
            list.addFooterView(new VoteControlItem(this, article).control);
        }
        list.setAdapter(new MenuAdapter(themedContext, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < rows.size()) {
                rows.get(position).listener.onItemClick(position);
            }
        });
        setContentView(list);
        if (article != null && settings.bookmarksEnabled) {
            // The save row's title and the collections come once the article's collections are read.
            disposables.add(CollectionRepository.getArticleCollections(service, article.getId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(json -> {
                        JsonElement collections = json.isJsonObject() ? json.getAsJsonObject().get("collections") : null;
                        loadPageSetItems(collections != null && collections.isJsonArray() ? collections.getAsJsonArray() : new JsonArray(), configJson);
                        new SaveCompleteRunnable(this, article, rows, themedContext.getResources()).run();
                    }, error -> { }));
        }
        View anchor = anchorView;
        if (anchor != null) {
            if (config.anchored) {
                showAsDropDown(anchor);
            } else {
                showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            }
        }
    }

    /**
     * The article's collections from the server's array of them (ids, names, dates saved);
     * config is the service's collection list, kept for the collections dialog.
     */
    public void loadPageSetItems(JsonArray collections, JsonElement config) {
        this.configJson = config;
        ArrayList<PageSetItem> items = new ArrayList<>();
        for (JsonElement element : collections) {
            if (element.isJsonObject()) {
                items.add(PageSetItem.fromJson(element.getAsJsonObject()));
            }
        }
        this.pageItems = items;
    }

    /**
     * The collections dialog: the service's collections (configJson) with the article's (or the
     * given ids) checked; OK saves the article into the checked ones and tells the listener.
     * options is the page set the dialog was opened from (none for a plain article).
     */
    public void showCollectionDialog(Article article, Set tags, Object options, Boolean closeAfter) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        JsonElement config = configJson;
        JsonArray all = config == null ? new JsonArray()
                : config.isJsonArray() ? config.getAsJsonArray()
                : config.isJsonObject() && config.getAsJsonObject().has("collections")
                        ? config.getAsJsonObject().getAsJsonArray("collections") : new JsonArray();
        for (JsonElement element : all) {
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject collection = element.getAsJsonObject();
            ids.add(collection.has("id") ? collection.get("id").getAsString() : "");
            names.add(collection.has("name") ? collection.get("name").getAsString() : "");
        }
        boolean[] checked = new boolean[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            checked[i] = tags != null && tags.contains(ids.get(i));
        }
        new AlertDialog.Builder(themedContext)
                .setTitle(R.string.collections)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (article == null) {
                        return;
                    }
                    HashSet<String> selected = new HashSet<>();
                    for (int i = 0; i < ids.size(); i++) {
                        if (checked[i]) {
                            selected.add(ids.get(i));
                        }
                    }
                    subscriptions.add(CollectionRepository.saveArticle(service, article, selected)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                if (listener != null) {
                                    listener.onPageSetUpdated();
                                }
                                if (Boolean.TRUE.equals(closeAfter)) {
                                    dismiss();
                                }
                            }, error -> new DialogFactory().createErrorDialog(themedContext,
                                    themedContext.getString(R.string.error_connection), error.getMessage()).show()));
                })
                .show();
    }

    /**
     * The popup's vote row (where its settings allow voting): the article's likes and dislikes;
     * a vote is sent to the popup's service (VoteRequests) and the answered tallies shown; its
     * share button (with general sharing on, ShareClickListener) reaches the popup's
     * subscriptions through outer.
     */
    public static final class VoteControlItem {
        public final ElnoLiaWindow outer;
        public final voting.VoteControl control;

        public VoteControlItem(ElnoLiaWindow outer, Article article) {
            this.outer = outer;
            this.control = new voting.VoteControl(outer.themedContext);
            control.setVotes(article.vote, article.likeCount, article.hateCount);
            control.setShareListener(outer.settings.generalSharingEnabled ? new ShareClickListener(this, article) : null);
            control.setVoteListener(vote -> {
                if (outer.service == null) {
                    return;
                }
                outer.disposables.add(app.catalog.VoteRequests.sendVote(vote, outer.service, article.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            int[] votes = (int[]) result;
                            article.setVotes(votes[0], votes[1], votes[2]);
                            control.setVotes(votes[0], votes[1], votes[2]);
                        }, error -> new DialogFactory().createErrorDialog(outer.themedContext,
                                outer.themedContext.getString(R.string.error_connection), ((Throwable) error).getMessage()).show()));
            });
        }
    }
}
