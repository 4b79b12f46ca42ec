package app.popup;

import java.util.HashMap;

import org.json.JSONObject;

import elnolia.ElnoLiaListener;

/**
 * The popup page's new comment count of an article: its parameters (the article and its count)
 * go to the popup's listener as JSON, on the main thread.
 */
public final class ArticleViewModel implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final HashMap<String, String> params;

    public ArticleViewModel(PopupDialog.JsBridge bridge, HashMap<String, String> params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void run() {
        ElnoLiaListener listener = bridge.getOuter().pageListener;
        if (listener != null) {
            listener.onLinkAction("articleCommentsCountUpdate", new JSONObject(params).toString());
        }
    }
}
