/*
 * Turns PanelEvent actions into NewspaperView operations, and for the campaign fragment starts a
 * campaign load once it is ready. For kind 0 the event mode picks a single branch. The casts
 * happen before the try block, so type mismatches propagate, while any failure inside a branch is
 * logged, reported and swallowed. The finally block runs after every branch, early returns
 * included, so the toolbar and navigation panel are refreshed after each event.
 */
package app.issue;

import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;
import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.catalog.Publication;

import app.dradavo.MyLibraryItem;
import app.providers.UserSettings;
import model.Article;
import device.DeviceInfo;
import events.PanelEvent;
import events.PanelEvent.PanelMode;
import evlatec.EvlaTecCampaignFragment;
import io.reactivex.functions.Consumer;
import app.feed.layout.ArticleLayoutUtils;
import logging.Logger;
import menu.ArticleMenuItemHandler;
import popup.ActionPopup;

/**
 * Dispatches on kind. Kind 0 expects a NewspaperView target and a PanelEvent value. Any other kind
 * expects a EvlaTecCampaignFragment target and a Boolean value. A mismatched pair fails with
 * ClassCastException.
 */
public final class PageViewActionConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public PageViewActionConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                PanelEvent panelEvent = (PanelEvent) value;
                PanelMode mode = panelEvent.mode;
                View anchor = panelEvent.anchor;
                try {
                    // Each test calls equals on the constant, so a null mode matches no branch and
                    // only the finally block runs.
                    if (PanelMode.Title.equals(mode)) {
                        newspaperView.setToolbarVisible(true);
                        // The drawer opens only when the router shows no child fragment; otherwise
                        // the toolbar is just made visible.
                        if (!newspaperView.flowRouter.hasChildFragments()) {
                            // 5 and 3 are the right and left drawer gravities
                            newspaperView.drawerLayout.openDrawer(newspaperView.rightToLeft ? 5 : 3);
                            return;
                        }
                        return;
                    } else if (PanelMode.PageSlider.equals(mode)) {
                        // The popup gets a DayNight-themed context wrapped around the anchor's
                        // context. A null anchor throws here and is caught below. Only tablets get
                        // the dropdown animation.
                        ActionPopup actionPopup = new ActionPopup(new androidx.appcompat.view.ContextThemeWrapper(anchor.getContext(), R.style.Theme_App_Base_DayNight), new PopupItemListener(newspaperView));
                        if (DeviceInfo.isTablet()) {
                            actionPopup.setAnimationStyle(R.style.DropdownPopupAnimation);
                        }
                        actionPopup.showAsDropDown(anchor);
                        actionPopup.setItemHandler(new ArticleMenuItemHandler(newspaperView.issueItem));
                        return;
                    } else if (PanelMode.SetCurrentPage.equals(mode)) {
                        // Jumps the render view to the page number of the article in the router's
                        // render state; with no article nothing changes.
                        Article article = newspaperView.flowRouter.getRenderState().article;
                        if (article != null) {
                            newspaperView.renderView.setCurrentPage(article.pageNumber);
                            return;
                        }
                        return;
                    } else if (PanelMode.PageMode.equals(mode)) {
                        // Toggles between single and double page. From single-page render, the
                        // single-page flag for the issue's cid is cleared and, on phones only, the
                        // double-page flag is set before the view switches; the other path mirrors
                        // this. Flags are saved only when an issue item exists, but the switch
                        // happens regardless.
                        if (newspaperView.isSinglePageRender()) {
                            UserSettings userSettings = newspaperView.appSettings;
                            if (newspaperView.isSinglePageRender()) {
                                MyLibraryItem myLibraryItem = newspaperView.issueItem;
                                if (myLibraryItem != null) {
                                    userSettings.setSinglePageMode(myLibraryItem.getCid(), false);
                                    if (!DeviceInfo.isTablet()) {
                                        userSettings.setDoublePageMode(newspaperView.issueItem.getCid(), true);
                                    }
                                }
                                newspaperView.switchToDoublePage();
                                return;
                            }
                            return;
                        } else if (newspaperView.isSinglePageRender()) {
                            return;
                        } else {
                            UserSettings userSettings2 = newspaperView.appSettings;
                            MyLibraryItem myLibraryItem2 = newspaperView.issueItem;
                            if (myLibraryItem2 != null) {
                                userSettings2.setSinglePageMode(myLibraryItem2.getCid(), true);
                                if (!DeviceInfo.isTablet()) {
                                    userSettings2.setDoublePageMode(newspaperView.issueItem.getCid(), false);
                                }
                            }
                            newspaperView.switchToSinglePage();
                            return;
                        }
                    } else if (PanelMode.PageView.equals(mode)) {
                        RouterFragment routerFragment = newspaperView.flowRouter;
                        // An open child fragment is dismissed by showing a null fragment;
                        // afterwards phones also toggle navigation, while tablets only dismiss.
                        if (routerFragment != null && routerFragment.hasChildFragments()) {
                            newspaperView.flowRouter.showFragment(null, false, true);
                        }
                        if (!DeviceInfo.isTablet()) {
                            newspaperView.toggleNavigation();
                            return;
                        }
                        return;
                    } else if (PanelMode.TextView.equals(mode)) {
                        // Opens with a null article, then phones toggle navigation as in the
                        // PageView branch.
                        newspaperView.openArticle(null);
                        if (!DeviceInfo.isTablet()) {
                            newspaperView.toggleNavigation();
                            return;
                        }
                        return;
                    } else if (PanelMode.Radio.equals(mode)) {
                        newspaperView.shareIssue();
                        return;
                    } else if (PanelMode.Favorites.equals(mode)) {
                        Publication publication = newspaperView.catalogItem;
                        if (publication != null) {
                            // The flipped flag is both stored on the publication and emitted to
                            // fullscreenSubject. A favorite publication, for example, is set to
                            // false and false is emitted. Without a catalog item nothing happens.
                            Boolean valueOf = Boolean.valueOf(!publication.isFavorite());
                            publication.setFavorite(valueOf.booleanValue());
                            newspaperView.fullscreenSubject.onNext(valueOf);
                            newspaperView.updateToolbarState();
                            return;
                        }
                        return;
                    } else if (PanelMode.FontIncrease.equals(mode)) {
                        RouterFragment routerFragment2 = newspaperView.flowRouter;
                        // The font size changes only while a child fragment is showing in the
                        // router.
                        if (routerFragment2 != null && routerFragment2.hasChildFragments()) {
                            ArticleLayoutUtils.increaseFontSize();
                        }
                        return;
                    } else if (PanelMode.FontDecrease.equals(mode)) {
                        RouterFragment routerFragment3 = newspaperView.flowRouter;
                        if (routerFragment3 != null && routerFragment3.hasChildFragments()) {
                            ArticleLayoutUtils.decreaseFontSize();
                        }
                        return;
                    } else if (PanelMode.More.equals(mode)) {
                        // More, Share and Bookmarks all use showActionDialog and differ only in
                        // the three flags: all true, only the second, or only the third.
                        newspaperView.showActionDialog(anchor, true, true, true);
                        return;
                    } else if (PanelMode.Share.equals(mode)) {
                        newspaperView.showActionDialog(anchor, false, true, false);
                        return;
                    } else if (PanelMode.Bookmarks.equals(mode)) {
                        newspaperView.showActionDialog(anchor, false, false, true);
                    }
                } catch (Throwable error) {
                    // Catching Throwable keeps a failing action from escaping accept; the error is
                    // logged, then reported through the view's crash reporter.
                    Logger.error(error);
                    // The report carries the mode, the error message, and the issue title and
                    // date when an issue item is set, so a failure can be tied to a specific issue.
                    MyLibraryItem failedItem = newspaperView.issueItem;
                    newspaperView.crashReporter.report(new Throwable("NewspaperView.onPageViewEvent failed with action " + panelEvent.mode.toString() + " " + error.getMessage() + " newspaper=" + (failedItem != null ? failedItem.getTitle() + " " + failedItem.getIssueDate() : null)));
                } finally {
                    // Runs on every path, including after the Favorites branch has already
                    // refreshed the toolbar.
                    newspaperView.updateToolbarState();
                    newspaperView.updateNavigationPanel();
                }
                break;
            default:
                EvlaTecCampaignFragment evlaTecCampaignFragment = (EvlaTecCampaignFragment) target;
                // Unboxing a null value throws NullPointerException. A campaign loads only when
                // ready and no GiftResponse is stored yet. Once NewspaperEventConsumer has set the
                // fragment's issue, later ready signals do nothing.
                Boolean ready = (Boolean) value;
                if (ready && evlaTecCampaignFragment.issue == null) {
                    evlaTecCampaignFragment.loadCampaign();
                }
                return;
        }

    }
}
