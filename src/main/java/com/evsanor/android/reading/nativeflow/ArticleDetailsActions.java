/*
 * Connects a sign-in block to the article details screen. A sign-in request starts the login flow
 * from the host activity of the details view's context. A refresh request goes to the details
 * view's listener.
 */
package com.evsanor.android.reading.nativeflow;

import app.di.ServiceLocator;

import app.navigation.LoginFlowFactory;

import signin.SignInBlock;

public final class ArticleDetailsActions implements SignInBlock.Listener {
    public final ArticleDetailsView articleDetailsView;

    public ArticleDetailsActions(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }

    @Override
    public final void onSignInRequested() {
        ServiceLocator.getInstance().getLoginFlowFactory().startLogin(LoginFlowFactory.ActivityAccessor.getHostActivity(articleDetailsView.getContext()));
    }

    @Override
    public final void onRefreshRequested() {
        this.articleDetailsView.listener.refresh();
    }
}
