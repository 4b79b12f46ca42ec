/*
 * Listener for a dialog's dismissal that holds the ArticleGallery it was built with. Its onDismiss
 * body is empty, so dismissing the dialog triggers nothing here.
 */
package app.reading.listeners;

import android.content.DialogInterface;

import com.evsanor.android.reading.simple.ArticleGallery;

public final class GalleryDismissListener implements DialogInterface.OnDismissListener {

    public final ArticleGallery gallery;

    public GalleryDismissListener(ArticleGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing to do when the dialog is dismissed.
    }
}
