/*
 * Opens an action sheet for a web address the popup page passed in, using the popup's context; its
 * callback tells the page through TextViewAPI.processExternalAuth() once the sheet fails,
 * completes or is cancelled.
 */
package app.popup;

import android.content.Context;

import app.dialogs.ActionSheetDialog;

public final class AuthDialogTask implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String url;

    public AuthDialogTask(PopupDialog.JsBridge jsBridge, String url) {
        this.bridge = jsBridge;
        this.url = url;
    }

    @Override
    public void run() {
        PopupDialog.JsBridge jsBridge = this.bridge;
        Context context = jsBridge.getOuter().getContext();
        PopupDialog.JsBridge.AuthCallback authCb = jsBridge.new AuthCallback(jsBridge);
        new ActionSheetDialog(context, this.url, authCb).show();
    }
}
