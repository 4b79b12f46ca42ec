package app.ui.widgets;

import android.graphics.Bitmap;

/**
 * A view that shows the image loader's bitmaps itself (not an ImageView): the loader's tasks hand
 * it the loaded bitmap, or null when its target is reset.
 */
public interface BitmapAwareView {
    void setViewImageBitmap(Bitmap bitmap);
}
