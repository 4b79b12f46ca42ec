/*
 * Answers web page file inputs by opening the system content picker for images on the given
 * activity. The web view's callback is kept in filePathCallback so the picked result can be passed
 * back later. A new request first closes any earlier one that was not answered.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class FileChooserClient extends WebChromeClient {
    public final Activity activity;
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint({"NewApi"})
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // A still pending request is answered with no selection
        ValueCallback<Uri[]> valueCallback = this.filePathCallback;
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;
        CharSequence title = fileChooserParams.getTitle();
        // GET_CONTENT with the openable category limits the picker to images that can be opened as
        // a stream. The result comes back to the activity with request code 1985.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("image/*");
        Activity activity = this.activity;
        if (activity != null && !activity.isFinishing()) {
            try {
                this.activity.startActivityForResult(Intent.createChooser(intent, title), 1985);
            } catch (Throwable th) {
                timber.log.Timber.e(th);
            }
        }
        return true;
    }
}
