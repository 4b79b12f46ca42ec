/*
 * Menu dismiss callback that shows a progress dialog, calls shareHelper.openAccount with the
 * article, and then runs CollectionApi.removeFromCollections for the article's id. Results are
 * delivered on the main thread. On success both the ElnoLiaWindow and the progress dialog are
 * dismissed. On error only the progress dialog closes, and the window stays open.
 */
package app.reading.listeners;

import android.app.ProgressDialog;

import model.Article;
import app.catalog.CollectionApi;
import app.di.ServiceLocator;
import menu.ListenerHolder;
import com.nacion2.xalokpaper2.R;

public final class ArticleSaveListener implements ListenerHolder.DismissListener {

    public final ElnoLiaWindow articleDialog;
    public final Article article;

    public ArticleSaveListener(ElnoLiaWindow articleDialog, Article article) {
        this.articleDialog = articleDialog;
        this.article = article;
    }

    @Override
    public void onDismiss(int which) {
        ElnoLiaWindow ad = this.articleDialog;
        final ProgressDialog dialog = ProgressDialog.show(ad.activity, null, ad.activity.getString(R.string.dlg_processing), true);
        dialog.show();

        ServiceLocator.getInstance().shareHelper.openAccount(this.article);

        // observeOn the main thread is needed because both callbacks dismiss dialogs, which
        // touches UI.
        io.reactivex.Completable completable = CollectionApi.removeFromCollections(ad.service, article.getId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                dialog.dismiss();
            }
        }, new DismissDialogsRunnable(ad, dialog));
        completable.subscribe(observer);
        // The observer is added to the window's subscriptions so it is held with the window's
        // other Rx work.
        ad.subscriptions.add(observer);
    }
}
