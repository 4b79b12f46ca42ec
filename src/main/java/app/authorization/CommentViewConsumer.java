/*
 * Dispatches each reactive value by the kind fixed at construction. Kind 0 hands an error to
 * DeviceAuthorizer's static error handler. Any other kind binds a comment row from a
 * RawCommentsThreadView's data and appends the row's view to that thread's container.
 */
package app.authorization;

import android.util.Pair;

import app.feed.viewholder.CommentViewHolder;
import app.comments.model.Comment;
import app.comments.model.CommentData;

import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView;

import io.reactivex.functions.Consumer;

public final class CommentViewConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public CommentViewConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        CommentData commentData;
        Comment comment;
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                RawCommentsThreadView rawCommentsThreadView = (RawCommentsThreadView) target;
                // The value must be a Pair of an Integer position and a CommentViewHolder, or
                // these casts throw ClassCastException.
                Pair pair = (Pair) obj;
                int intValue = ((Integer) pair.first).intValue();
                CommentViewHolder commentViewHolder = (CommentViewHolder) pair.second;
                commentData = rawCommentsThreadView.commentData;
                // A position at or past the end leaves comment null, so binding is skipped but the
                // row is still added; with 5 comments, position 5 adds an unbound row.
                if (intValue >= commentData.comments.size()) {
                    comment = null;
                } else {
                    comment = commentData.comments.get(intValue);
                }
                if (comment != null) {
                    commentViewHolder.bind(intValue, comment, rawCommentsThreadView.flags, rawCommentsThreadView.viewMode);
                }
                rawCommentsThreadView.container.addView(((CommentViewHolder) pair.second).itemView);
                return;
            case 0:
                DeviceAuthorizer.handleDeviceAuthorizationError((DeviceAuthorizer) target, (Throwable) obj);
                return;
        }
    }
}
