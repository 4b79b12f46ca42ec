package app.catalog;

import android.sax.EndTextElementListener;

/** Keeps the text of a gifted-access answer's "error" element in its result. */
public final class GiftedAccessErrorListener implements EndTextElementListener {
    public final GiftedAccessManager.Result result;

    public GiftedAccessErrorListener(GiftedAccessManager.Result result) {
        this.result = result;
    }

    @Override
    public void end(String text) {
        result.error = text;
    }
}
