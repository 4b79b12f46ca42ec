/*
 * On popup dismissal, notifies the popup presenter if there is one, then clears the window's
 * disposables, which cancels subscriptions added there, such as the collection loads.
 */
package app.reading.listeners;

import android.widget.PopupWindow;

import elnolia.ElnoLiaPresenter;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final ElnoLiaWindow presenter;

    public PopupDismissListener(ElnoLiaWindow presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss() {
        ElnoLiaPresenter popupPresenter = presenter.popupPresenter;
        if (popupPresenter != null) {
            popupPresenter.onPopupDismissed();
        }
        io.reactivex.disposables.CompositeDisposable disposables = presenter.disposables;
        if (disposables != null) {
            // clear disposes the current members but leaves the container usable for later
            // subscriptions, unlike dispose.
            disposables.clear();
        }
    }
}
