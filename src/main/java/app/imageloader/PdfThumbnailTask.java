/*
 * Loads or renders the thumbnail of one page of a library item into an ImageView. The constructor
 * binds the view with the page index as tag and clears its image, so a later bind for another
 * index turns this task's post into a no-op. run first looks for a thumbnail_toc page file and
 * decodes it if present. Otherwise it renders the page through PageBitmaps, from the pdf when one
 * is given or else from the item's pages zip. The result is posted without force, so a null bitmap
 * leaves the view as it is.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import ep.odyssey.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import app.dradavo.MyLibraryItem;
import app.articles.ArticleSource;
import model.PageSize;
import logging.Logger;

public class PdfThumbnailTask  extends ImageTask {
    public final MyLibraryItem page;
    public final PdfDocument pdf;
    public final Integer pageIndex;
    public final int size;

    public PdfThumbnailTask(PdfDocument pdf, ImageView imageView, MyLibraryItem page, int pageIndex, int size) {
        // The int index is boxed as the tag, and isTagMatching compares it by value.
        target.bind(imageView, pageIndex, true);
        this.pageIndex = Integer.valueOf(pageIndex);
        this.page = page;
        this.size = size;
        this.pdf = pdf;
    }

    @Override
    public void run() {
        // The item's own article source is preferred and one is built only if absent. When both
        // are null the bitmap stays null and the post is ignored.
        ArticleSource articleList = page.articleList != null ? page.articleList : ArticleSource.create(page);
        Bitmap bitmap = null;
        if (articleList != null) {
            File etFile = page.getPageFile("thumbnail_toc", true, pageIndex.intValue(), 0);
            // The variant with false as second argument is tried only when there is no pdf to
            // render from.
            if (pdf == null && !etFile.exists()) {
                etFile = page.getPageFile("thumbnail_toc", false, pageIndex.intValue(), 0);
            }
            if (etFile.exists()) {
                bitmap = BitmapFactory.decodeFile(etFile.getAbsolutePath());
            } else if (articleList.getPageInfo(pageIndex) != null) {
                PageSize pageSize = articleList.getPageInfo(pageIndex).pageSize;
                // Width follows the page's aspect ratio in integer arithmetic, e.g. size 200 on a
                // 600×800 page gives 200*600/800 = 150.
                int fullWidth = size * pageSize.width / pageSize.height;
                final PageBitmaps.RenderOptions options = new PageBitmaps.RenderOptions();
                options.thumbnail = true;
                options.pdf = pdf;

                ZipFile zip = null;
                try {
                    // Pages are rendered from the zip only when no pdf was given, and the finally
                    // block closes it even if rendering throws.
                    if (pdf == null) {
                        zip = new ZipFile(page.getPagesFile());
                    }
                    bitmap = PageBitmaps.render(etFile, page, pageIndex, zip, size, fullWidth, options);
                } catch (Throwable e) {
                    Logger.error(e);
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (IOException e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
        target.postBitmap(bitmap, false);
    }
}
