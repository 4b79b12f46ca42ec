/*
 * Binds the views of the authorization dialog's toolbar as fields, each found by id in a view that
 * already holds the layout; unlike an inflate, bind creates nothing and adds nothing to a parent.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nacion2.xalokpaper2.R;

/** View binding of layout authorization_dialog_toolbar: back, title, skip and close. */
public final class AuthorizationDialogToolbarBinding {

    public final View rootView;

    public final ImageView dialogBack;

    public final TextView dialogTitle;

    public final TextView dialogSkip;

    public final ImageView dialogClose;

    private AuthorizationDialogToolbarBinding(View rootView, ImageView dialogBack, TextView dialogTitle,
                                              TextView dialogSkip, ImageView dialogClose) {
        this.rootView = rootView;
        this.dialogBack = dialogBack;
        this.dialogTitle = dialogTitle;
        this.dialogSkip = dialogSkip;
        this.dialogClose = dialogClose;
    }

    public View getRoot() {
        return rootView;
    }

    public static AuthorizationDialogToolbarBinding bind(View rootView) {
        // Arguments match the constructor by position, so swapping the two ImageViews or the two
        // TextViews here still compiles but binds the wrong views.
        return new AuthorizationDialogToolbarBinding(rootView,
                Bindings.require(rootView, R.id.dialog_back, "dialogBack"),
                Bindings.require(rootView, R.id.dialog_title, "dialogTitle"),
                Bindings.require(rootView, R.id.dialog_skip, "dialogSkip"),
                Bindings.require(rootView, R.id.dialog_close, "dialogClose"));
    }
}
