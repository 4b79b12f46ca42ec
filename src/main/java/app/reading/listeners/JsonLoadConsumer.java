/*
 * Rx consumer that stores the received JSON as the window's configJson. It then opens the
 * collection dialog with no article and with the stored tags and page set.
 */
package app.reading.listeners;

import com.google.gson.JsonElement;

import app.pages.PageSet;

import java.util.Set;

public final class JsonLoadConsumer implements io.reactivex.functions.Consumer {

    public final ElnoLiaWindow articleDialog;
    public final Set tags;
    public final PageSet options;

    public JsonLoadConsumer(ElnoLiaWindow articleDialog, Set tags, PageSet options) {
        this.articleDialog = articleDialog;
        this.tags = tags;
        this.options = options;
    }

    @Override
    public void accept(Object json) {
        ElnoLiaWindow ad = this.articleDialog;
        // configJson is set first so the config is already on the window when showCollectionDialog
        // is called.
        ad.configJson = (JsonElement)json;
        ad.showCollectionDialog(null, this.tags, this.options, Boolean.FALSE);
    }
}
