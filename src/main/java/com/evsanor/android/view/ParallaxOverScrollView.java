/*
 * A NestedScrollView with built-in over-scroll disabled, replaced by a custom touch listener built
 * from GestureTouchAdapter and GestureTracker. Over-scroll distance from that listener moves the
 * article view's pull views. Gesture ends schedule message 1 on the handler after a 300 ms
 * debounce. Scroll changes drive a half-speed parallax, track the deepest visible bottom and, on
 * phones, feed a scroll tracker that detects the end of content. Both listener paths cast
 * scrollListener to ArticleDetailsScrollListener, so only that type can be set. The handler exists
 * only between attach and detach.
 */
package com.evsanor.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.nativeflow.ArticleDetailsScrollListener;

import app.signin.RevealRunnable;

import app.ui.widgets.ScrollPositionListener;
import app.ui.widgets.ScrollStateListener;

import zz.GestureCallback;
import zz.GestureTouchAdapter;
import zz.GestureTouchListener;

import a00.GestureTracker;

import dr.ArticleScrollTracker;

import device.DeviceInfo;

public class ParallaxOverScrollView extends NestedScrollView {

    /**
     * This is an empty marker interface. Any implementation other than
     * ArticleDetailsScrollListener causes a ClassCastException in the callbacks below.
     */
    public interface ScrollListener {
    }

    public ScrollListener scrollListener;
    public static final int DEFAULT_STATE = 0;
    // Receives the delayed message (what == 1) posted when a gesture ends
    @SuppressLint("HandlerLeak")
    public ParallaxOverScrollHandler messageHandler = new ParallaxOverScrollHandler();

    public ParallaxOverScrollView(Context context) {
        super(context);
        initGestures();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures();
    }

    public ParallaxOverScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the field initializer has already created the handler. This branch
        // only restores it after a detach set it to null.
        if (messageHandler == null) {
            messageHandler = new ParallaxOverScrollHandler();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The handler is recreated on the next attach; while detached every gesture callback
        // skips its timer logic.
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
            messageHandler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every constructor calls this, so each instance installs its own touch listener and disables
     * the platform over-scroll effect.
     */
    public final void initGestures() {
        GestureTouchListener gestureListener = new GestureTouchAdapter(new GestureTracker(this));
        setOnTouchListener(gestureListener);
        setOverScrollMode(OVER_SCROLL_NEVER);
        gestureListener.overScrollCallback = new GestureCallback() {
            @Override
            public final void onGestureEnd() {
                if (messageHandler != null) {
                    // Removing before sending keeps at most one message pending, so each gesture
                    // end restarts the full 300 ms delay.
                    messageHandler.removeMessages(1);
                    messageHandler.sendEmptyMessageDelayed(1, 300L);
                }
            }

            @Override
            public final void onOverScroll(float transitionY) {
                if (messageHandler != null) {
                    // Over-scroll only postpones a message that is already pending; it never
                    // starts a new one. Movement within 300 ms of a gesture end therefore pushes
                    // the message back again.
                    if (messageHandler.hasMessages(1)) {
                        messageHandler.removeMessages(1);
                        messageHandler.sendEmptyMessageDelayed(1, 300L);
                    }
                }
                if (scrollListener != null) {
                    ArticleDetailsView articleDetailsView = ((ArticleDetailsScrollListener) scrollListener).this$0;
                    // Both views get the same translation so the overlay stays aligned with the
                    // pull view.
                    articleDetailsView.pullView.setTranslationY(transitionY);
                    articleDetailsView.pullOverlayView.setTranslationY(transitionY);
                }
            }
        };
        gestureListener.stateListener = new ScrollStateListener(this);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            ArticleDetailsScrollListener listener = (ArticleDetailsScrollListener) scrollListener;
            ArticleDetailsView articleDetailsView = listener.this$0;
            // Integer division halves the scroll offset, and negative offsets are clamped to 0.
            // For example, t = 401 gives a translation of 200.
            articleDetailsView.parallaxView.setTranslationY(Math.max(0, t/2));
            // This keeps the deepest point reached. For example, t = 1200 with an 800 px viewport
            // records 2000, unless a larger value is already stored.
            articleDetailsView.maxVisibleBottom = Math.max(articleDetailsView.maxVisibleBottom, t+listener.val$a.getHeight());
            if (!DeviceInfo.isTablet()) {
                ScrollPositionListener scrollPositionListener = listener.val$b;
                scrollPositionListener.onScroll(t, t - oldt);
                int i = t + listener.val$a.getHeight();
                int contentHeight = listener.val$a.getChildAt(0).getHeight();
                // This needs exact equality of scroll offset plus viewport height with the content
                // height. Every scroll event landing exactly there posts another RevealRunnable.
                if (i == contentHeight) {
                    // This cast requires the position listener to be an ArticleScrollTracker.
                    ArticleScrollTracker articleScrollTracker = (ArticleScrollTracker) scrollPositionListener;
                    articleScrollTracker.reachedEnd = true;
                    articleScrollTracker.handler.postDelayed(
                            new RevealRunnable(1, articleScrollTracker), 500L);
                }
            }
        }
    }

    public void setListener(ScrollListener listener) {
        scrollListener = listener;
    }
}
