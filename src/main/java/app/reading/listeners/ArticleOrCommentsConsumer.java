/*
 * Rx consumer whose action code picks its role. Code 0 applies a LoginRequestEvent to an
 * ArticleDetailsView; any other code takes comment counts for a CommentsThreadView. The container
 * and the emitted value must match the action's expected types, or the casts throw
 * ClassCastException.
 */
package app.reading.listeners;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView;
import app.comments.model.CommentData;
import app.events.LoginRequestEvent;

public final class ArticleOrCommentsConsumer implements io.reactivex.functions.Consumer {

    public final int action;
    public final FrameLayout container;

    public ArticleOrCommentsConsumer(FrameLayout container, int action) {
        this.action = action;
        this.container = container;
    }

    @Override
    public void accept(Object t) {
        switch (this.action) {
            case 0:
                LoginRequestEvent event = (LoginRequestEvent)t;
                ArticleDetailsView v = (ArticleDetailsView)container;
                // The login request is stored before options are reapplied. Actions and state are
                // refreshed only once the view reports it is ready.
                v.loginRequest = event.request;
                v.applyOptions(v.article.displayOptions);
                if (v.isReady()) {
                    v.refreshActions();
                    v.refreshState();
                }
                return;
            default:
                // counts holds the comment, like and dislike counts at indices 0, 1 and 2. For
                // example, {12, 5, 1} sets 12 comments, 5 likes and 1 dislike; an array shorter
                // than 3 throws.
                int[] counts = (int[])t;
                CommentsThreadView cv = (CommentsThreadView)container;
                cv.hideProgress();
                CommentData data = cv.commentData;
                data.commentCount = counts[0];
                data.likeCount = counts[1];
                data.dislikeCount = counts[2];
                RecyclerView.Adapter adapter = cv.recyclerView.getAdapter();
                // Only row 0 is redrawn, and only when the adapter exists and has items, so an
                // empty list is left untouched.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemChanged(0);
                }
                return;
        }
    }
}
