package app.popup;

import android.content.Context;

import app.dialogs.ActionSheetDialog;

public final class AuthDialogTask implements Runnable {
    public final PopupDialog.JsBridge bridge;
    public final String url;

    public AuthDialogTask(PopupDialog.JsBridge jsBridge, String str) {
        this.bridge = jsBridge;
        this.url = str;
    }

    @Override
    public void run() {
        PopupDialog.JsBridge jsBridge = this.bridge;
        Context context = jsBridge.getOuter().getContext();
        PopupDialog.JsBridge.AuthCallback authCb = jsBridge.new AuthCallback(jsBridge);
        String str = this.url;
        new ActionSheetDialog(context, str, authCb).show();
    }
}
