/*
 * Supplies Glide with a PNG stream of one image area of a PDF page. The constructor fixes the
 * output size. loadData renders the area from the page's document into a bitmap, falls back to a
 * cached image file when that fails, and then encodes whichever bitmap it got. All work happens
 * synchronously in loadData, so cleanup and cancel have nothing to do.
 */
package pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import ep.odyssey.PdfDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import app.files.ArticleImages2;

public final class PdfPageFetcher implements DataFetcher<InputStream> {
    public final int height;
    public final PdfModel model;
    public final int width;

    public PdfPageFetcher(PdfModel model, int preferredMinDimension, int preferredMaxDimension) {
        this.model = model;
        // With a preferred size, the width is taken as given and the height keeps the area's
        // aspect ratio, capped at the maximum. For example, bounds of 400 by 300 with min 800 and
        // max 500 give 800 by min(500, 600) = 500. Otherwise the output is twice the bounds, 800
        // by 600. The area width must not be zero here.
        if (preferredMinDimension > 0) {
            this.width = preferredMinDimension;
            this.height = Math.min(preferredMaxDimension, (preferredMinDimension * model.image.bounds.height) / model.image.bounds.width);
            return;
        }
        this.width = model.image.bounds.width * 2;
        this.height = model.image.bounds.height * 2;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // The slice is rendered without a 2 px margin on every side
        float width_ratio = (((float) this.width) * 1.0f) / ((float) (this.model.image.bounds.width - 4));
        Bitmap bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
        boolean is_rendered = false;
        PdfDocument doc = this.model.documents.getDocument(this.model.image.article.page.number);
        if (doc != null) {
            is_rendered = doc.renderPageSliceToBitmap(bmp, this.model.image.article.page.number, Math.max(0, (int) ((this.model.image.bounds.x + 2) * width_ratio)), Math.max(0, (int) ((this.model.image.bounds.y + 2) * width_ratio)), this.model.image.bounds.width - 4, this.model.image.bounds.height - 4, width_ratio, width_ratio);
        }
        // Fall back to the cached image when the document could not render the slice
        if (!is_rendered) {
            try {
                // The scale is passed as a percentage, so 2.0 becomes 200.
                File file = ArticleImages2.loadArticleImage(this.model.image, (int) (width_ratio * 100.0f));
                if (file != null && file.exists()) {
                    bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    is_rendered = bmp != null;
                } else {
                    timber.log.Timber.e("Loading image from cache failed", new Object[0]);
                }
            } catch (Throwable th) {
                timber.log.Timber.e(th);
            }
        }
        if (is_rendered) {
            ByteArrayOutputStream buff_out = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, buff_out);
            callback.onDataReady(new ByteArrayInputStream(buff_out.toByteArray()));
            return;
        }
        callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
    }
}
