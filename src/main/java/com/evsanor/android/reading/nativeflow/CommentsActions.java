/*
 * Opens the add-comment screen from the comment thread of the article details view. showAddComment
 * creates an AddCommentViewFlow, stores its switcher, editor, post button and title in the thread
 * view's fields, and wires their listeners. When a comment is given, it then prepares a reply or
 * an edit. The new view slides up from below the screen, and the details listener is told it is
 * shown.
 */
package com.evsanor.android.reading.nativeflow;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView;

import comments.PostCommentClickListener;

import app.comments.model.Comment;

import device.DeviceInfo;

import io.ActionClickListener;

public final class CommentsActions implements RawCommentsThreadView.Listener {
    public final ArticleDetailsView articleDetailsView;

    public CommentsActions(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }

    public final void showAddComment(Comment comment, int mode) {
        ArticleDetailsView detailsView = this.articleDetailsView;
        ArticleDetailsView.Listener detailsListener = detailsView.listener;
        RawCommentsThreadView threadView = detailsView.commentsThreadView;
        View flowView = new AddCommentViewFlow(threadView.getContext(), threadView);
        threadView.viewSwitcher = (ViewFlipper)flowView.findViewById(R.id.comments__view_switcher);
        threadView.addCommentView = (AddCommentView)flowView.findViewById(R.id.add_comment_view);
        threadView.addCommentView.listener = threadView.addCommentListener;
        threadView.addCommentView.setCommentsThread(threadView.commentsThread);
        flowView.findViewById(R.id.dialog_back).setOnClickListener(new ActionClickListener(2, threadView));
        threadView.postButton = (TextView)flowView.findViewById(R.id.add_comment);
        threadView.postButton.setText(threadView.getResources().getString(R.string.comment_post).toUpperCase());
        // The post button starts disabled, with an upper-cased label.
        threadView.postButton.setEnabled(false);
        threadView.toolbarTitle = (TextView)flowView.findViewById(R.id.toolbar_title);
        threadView.toolbarTitle.setText(threadView.getResources().getString(R.string.new_comment));
        threadView.postButton.setOnClickListener(new PostCommentClickListener(threadView));
        // A comment is used only with mode 100004, which sets it as the reply target, or mode
        // 100003, which loads it for editing. Any other mode, or a null comment, opens an empty
        // new comment.
        if (comment != null) {
            if (mode == 100004) {
                threadView.addCommentView.setReplyTo(comment);
            } else if (mode == 100003) {
                threadView.addCommentView.setEditedComment(comment);
            }
        }

        // Slide the new comment view in from the bottom of the screen
        float screenHeight = DeviceInfo.getScreenSize(threadView.getContext()).y;
        // The view starts one screen height down and animates to 0 over 350 ms, speeding up as it
        // goes. On a screen 1920 pixels tall it starts at 1920.
        flowView.setTranslationY(screenHeight);
        ObjectAnimator animator = ObjectAnimator.ofFloat(flowView, "translationY", screenHeight, 0.0F);
        animator.setDuration(350L).setInterpolator(new AccelerateInterpolator());
        animator.start();
        detailsListener.onAddCommentShown();
    }
}
