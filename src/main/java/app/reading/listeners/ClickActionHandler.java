/*
 * Click listener that does one of two things depending on the action code. Code 0 shows the
 * translation disclaimer in a dialog for an ArticleDetailsView; any other code hides a
 * FilterPopup. The target must be the type the action expects, or the cast throws
 * ClassCastException.
 */
package app.reading.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ui2.DialogFactory;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.view.FilterPopup;

public final class ClickActionHandler implements View.OnClickListener {

    public final int action;
    public final ViewGroup target;

    public ClickActionHandler(ViewGroup target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch(action) {
            // ArticleDetailsView
            case 0:
                ArticleDetailsView v = (ArticleDetailsView)target;
                DialogFactory dialogFactory = v.getUserNotification();
                Context context = v.getContext();
                String message = v.getContext().getString(R.string.translation_disclaimer);
                // The dialog gets a null title and takes its message from the view's own context.
                dialogFactory.createDialog(context, null, message).show();
                return;
            // FilterPopup
            default:
                FilterPopup fp = (FilterPopup)target;
                // Passing false closes the popup; the clicked view itself is not used.
                fp.setShowPopup(false);
                return;
        }
    }
}
