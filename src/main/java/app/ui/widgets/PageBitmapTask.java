/*
 * Callable that loads the bitmap layers of one page from the adapter item's pages file and
 * flattens them into a single new bitmap. It returns null when nothing loads or the first layer is
 * null.
 */
package app.ui.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import app.imageloader.PageBitmaps;
import com.evsanor.android.view.PagesView;

import java.util.concurrent.Callable;

public final class PageBitmapTask implements Callable {
    public final PagesView.PageAdapter adapter;
    public final int pageIndex;
    public PageBitmapTask(PagesView.PageAdapter pageAdapter, int i) {
        this.adapter = pageAdapter;
        this.pageIndex = i;
    }
    @Override
    public Object call() {
        Bitmap[] loadBitmaps = PageBitmaps.loadBitmaps(this.adapter.item.getPagesFile(), this.pageIndex);
        Bitmap bitmap = null;
        if (loadBitmaps != null && loadBitmaps.length != 0 && loadBitmaps[0] != null) {
            // The first layer sets the result's size and config. Layers are then drawn at the
            // origin with an identity matrix in array order, so later layers paint over earlier
            // ones, and null entries are skipped.
            bitmap = Bitmap.createBitmap(loadBitmaps[0].getWidth(), loadBitmaps[0].getHeight(), loadBitmaps[0].getConfig());
            Canvas canvas = new Canvas(bitmap);
            for (Bitmap bitmap2 : loadBitmaps) {
                if (bitmap2 != null) {
                    canvas.drawBitmap(bitmap2, new Matrix(), null);
                }
            }
        }
        return bitmap;
    }
}
