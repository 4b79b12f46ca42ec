/*
 * Forwards a click on any view to the held text view's callOnClick, which runs that text view's
 * own click listener, so a second view can trigger the same action.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

public final class CallOnClickListener implements View.OnClickListener {
    public final TextView textView;

    public CallOnClickListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        textView.callOnClick();
    }
}
