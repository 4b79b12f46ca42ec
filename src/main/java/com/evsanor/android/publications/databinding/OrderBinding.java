package com.evsanor.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.nacion2.xalokpaper2.R;

/**
 * View binding of layout order (the order screen): its root (tagged "tablet" in a tablet layout),
 * the app bar with its toolbar and listen button, the thumbnail with its title and logo,
 * the follow button and the balance. The views a layout may leave out (the app bar, the listen
 * button, the title, the logo, the gesture overlay, the large-landscape side view) are null then.
 */
public final class OrderBinding {

    public final FrameLayout rootView;

    public final FrameLayout orderscreenRoot;

    public final AppBarLayout orderAppbar;

    public final Toolbar toolbar;

    public final View toolbarListen;

    public final OrderThumbnailView orderThumbnail;

    public final View thumbnailTitleLayout;

    public final View orderMiroVikLogo;

    public final View orderGestureOverlayView;

    public final View orderRootScrollViewLargeLand;

    public final MaterialButton orderscreenFollowButton;

    public final TextView tvBalance;

    private OrderBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.orderscreenRoot = rootView;
        this.orderAppbar = rootView.findViewById(R.id.order_appbar);
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.toolbarListen = rootView.findViewById(R.id.toolbar_listen);
        this.orderThumbnail = rootView.findViewById(R.id.order_thumbnail);
        this.thumbnailTitleLayout = rootView.findViewById(R.id.thumbnail_title_layout);
        this.orderMiroVikLogo = rootView.findViewById(R.id.order_miro_vik_logo);
        this.orderGestureOverlayView = rootView.findViewById(R.id.order_gesture_overlay_view);
        this.orderRootScrollViewLargeLand = rootView.findViewById(R.id.order_root_scroll_view_large_land);
        this.orderscreenFollowButton = rootView.findViewById(R.id.orderscreen_follow_button);
        this.tvBalance = rootView.findViewById(R.id.tv_balance);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static OrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OrderBinding bind(View rootView) {
        return new OrderBinding((FrameLayout) rootView);
    }
}
