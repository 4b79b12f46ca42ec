/*
 * Floating action button that shows the hotspot feature's status. While attached to a window, it
 * subscribes to network events and to the controller's updates, holding both subscriptions in one
 * CompositeDisposable, and registers Application-level activity lifecycle callbacks. Detaching
 * clears the subscriptions, stops controller updates and unregisters the callbacks. updateIcon
 * decides visibility and tint from the current Settings.
 */
package com.evsanor.android.core.mirovik.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import app.di.ServiceLocator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nacion2.xalokpaper2.R;

import app.mirovik.MirovikController;

import app.mirovik.Settings;

import app.ui2.NetworkUtils;

import accounts.EventConsumer;

import hotspot.HotSpotClickListener;
import hotspot.HotSpotLifecycleCallbacks;
import hotspot.HotSpotUpdateListener;

import drawing.TintHelper;

public class HotSpotFloatingButton extends FloatingActionButton {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public HotSpotUpdateListener updateListener;
    public HotSpotLifecycleCallbacks lifecycleCallbacks;
    public static final int DEFAULT_STATE = 0;
    public HotSpotFloatingButton(Context context) {
        super(context);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors run this. The Application-level lifecycle callbacks created here
     * are registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
     */
    public final void init(Context context) {
        setOnClickListener(new HotSpotClickListener(0, this));
        updateListener = new HotSpotUpdateListener(this);
        lifecycleCallbacks = new HotSpotLifecycleCallbacks(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Settings settings = ServiceLocator.getInstance().getMirovikController().settings;
        // Draws the icon from the current settings at once rather than waiting for the first
        // update.
        updateIcon(new Pair<>(settings, false));
        disposables.add(NetworkUtils.subscribeOn(new EventConsumer(1, this)));
        disposables.add(ServiceLocator.getInstance().getMirovikController().subscribeUpdates(updateListener));
        Application application = (Application) getContext().getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public final void onDetachedFromWindow() {
        // clear() disposes the subscriptions but leaves the container usable, so a later re-attach
        // can add new ones.
        disposables.clear();
        ServiceLocator.getInstance().getMirovikController().stopUpdates();
        Application application = (Application) getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        super.onDetachedFromWindow();
    }

    public final void updateIcon(Pair<Settings, Boolean> pair) {
        // The icon is shown only when the hotspot feature is enabled in the app config, a pair is
        // given, the settings status is nonzero and the internet is connected; if any check fails,
        // the button is hidden.
        if (!ServiceLocator.getInstance().getAppConfig().hotspot.disabled
                && pair != null
                && pair.first.status != 0
                && NetworkUtils.isInternetConnected() ) {
            MirovikController controller = ServiceLocator.getInstance().getMirovikController();
            Settings settings = pair.first;
            Context context = controller.context;
            // Inactive is the default, so every nonzero status other than 1, 4 and 5, such as 2 or
            // 3, keeps this color.
            int color = context.getResources().getColor(R.color.hotspot_inactive);
            int status = settings.status;
            // statuses 4 and 5 are restricted, 1 is active
            if (status == 4
                    || status == 5) {
                color = context.getResources().getColor(R.color.hotspot_restricted);
            } else if (status == 1) {
                color = context.getResources().getColor(R.color.hotspot_active);
            }


            // mutate() gives this drawable its own state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.i_hotspot).mutate();

            TintHelper.tint(drawable, color);
            setImageDrawable(drawable);
            show();
        } else {
            hide();
        }
    }

    public final void updateHotSpot(Settings settings) {
        // Routes the settings through updateIcon's checks, paired with false.
        updateIcon(new Pair<>(settings, false));
    }


}
