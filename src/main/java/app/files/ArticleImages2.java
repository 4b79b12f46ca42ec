/*
 * Produces images for article views from issue page data. loadArticleImage cuts an article's
 * region out of a page bitmap. The bitmap comes from the issue's zoom archive or its page archive.
 * The cut is written as a JPEG into the item's article_html_image subdirectory and that file is
 * reused on later calls. buildImageUrl turns an image's stored URL into an absolute address,
 * optionally with a scale query, and getCachedImage downloads that address once into the shared
 * common cache. drawVideoIcon paints a white video marker onto an existing bitmap.
 */
package app.files;

import app.catalog.IssueDatesRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import device.DeviceInfo;

import app.di.ServiceLocator;

import app.imageloader.ImageLoaderManager;
import app.imageloader.PageBitmaps;

import app.common.ItemHolder;

import model.Article;
import model.ArticleImage;
import app.pages.Page;

import app.ui2.NetworkUtils;
import app.ui2.StorageUtils;

import com.nacion2.xalokpaper2.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ArticleImages2 {

    /**
     * Draws the ic_video drawable, 48 dp square and tinted white, centred on the given bitmap,
     * which must be mutable because a Canvas is wrapped around it. For a 500 by 300 px bitmap and
     * a 144 px icon, the icon lands at 178, 78. On a bitmap smaller than the icon the offsets go
     * negative and the icon's edges are clipped.
     */
    public static void drawVideoIcon(Bitmap bitmap) {
        Context context = ServiceLocator.getInstance().appContext;
        Drawable drawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_video);
        int width = DeviceInfo.dpToPx(48);
        int height = width;
        Bitmap bitmapVideo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapVideo);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // SRC_IN keeps the drawable's alpha shape and replaces its colours with the filter colour.
        drawable.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
        drawable.draw(canvas);
        // The temporary bitmap is detached from its canvas before it is recycled at the end.
        canvas.setBitmap(null);

        // Centre the white video icon on top of the given image
        Canvas canvasTopImage = new Canvas(bitmap);
        canvasTopImage.drawBitmap(bitmapVideo, 1.0F * (canvasTopImage.getWidth() - width) / 2, 1.0F * (canvasTopImage.getHeight() - height) / 2, null);
        canvasTopImage.setBitmap(null);
        bitmapVideo.recycle();
    }

    /**
     * Returns the cached crop file, or builds it. Returns null when the image or its bounds are
     * null, or when any step throws; errors, including OutOfMemoryError, are only logged. Only
     * width 400 is kept distinct: every other preferredWidth shares the 100 cache name and always
     * reads from the page archive.
     */
    public static File loadArticleImage(ArticleImage articleImage, int preferredWidth) {
        if (articleImage != null && articleImage.bounds != null) {
            Article article = articleImage.article;
            Page page = article.page;
            int pageID = page.number;
            // The cache name joins issue id, article id, image id and width bucket with
            // underscores. For example, ids I, A and 7 with width 400 give I_A_7_400, and width
            // 250 gives I_A_7_100.
            File picPath = new File(article.issue.getLibraryItem().getOrCreateSubDir("article_html_image/"), String.format(Locale.US, "%s_%s_%s_%s", new Object[]{article.issue.getId(), article.getId(), articleImage.id, preferredWidth == 400 ? 400 : 100}));
            // An empty file counts as missing and is rebuilt, since the output file is created
            // before the JPEG is written into it.
            if (picPath.exists() && picPath.length() != 0L) {
                return picPath;
            }

            try {
                Bitmap pageBitmap = null;
                // Width 400 prefers the page background from the zoom archive; a null result there
                // falls through to the page archive.
                if (preferredWidth == 400 && article.issue.getLibraryItem().getZoomsFile().exists()) {
                    pageBitmap = PageBitmaps.loadBitmap(article.issue.getLibraryItem().getZoomsFile(), "p" + pageID + "_bg.jpg");
                }

                if (pageBitmap == null) {
                    ZipFile zipFile = new ZipFile(article.issue.getLibraryItem().getPagesFile());
                    // Lookup falls back from p<n>.jpg to p<n>.png to p<n>_bg.jpg and takes the
                    // first entry present.
                    ZipEntry zipEntry = zipFile.getEntry("p" + pageID + ".jpg");
                    if (zipEntry == null) {
                        zipEntry = zipFile.getEntry("p" + pageID + ".png");
                        if (zipEntry == null) {
                            zipEntry = zipFile.getEntry("p" + pageID + "_bg.jpg");
                        }
                    }

                    BufferedInputStream bis = null;
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A mutable decode lets the foreground be drawn straight onto the page.
                        // The copy below runs only when the decoder still returned an immutable
                        // bitmap.
                        options.inMutable = true;
                        bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                        pageBitmap = BitmapFactory.decodeStream(bis, null, options);
                        ZipEntry zipFg = zipFile.getEntry("p" + pageID + "_fg.png");
                        if (zipFg != null) {
                            if (!pageBitmap.isMutable()) {
                                // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha
                                // channel; the immutable original is recycled once copied.
                                Bitmap bitmapMutable = pageBitmap.copy(Bitmap.Config.RGB_565, true);
                                pageBitmap.recycle();
                                pageBitmap = bitmapMutable;
                            }

                            // Draw the foreground layer over the page background
                            BufferedInputStream bisFg = null;
                            try {
                                bisFg = new BufferedInputStream(zipFile.getInputStream(zipFg));
                                Bitmap bitmapFg = BitmapFactory.decodeStream(bisFg);
                                Canvas canvas = new Canvas(pageBitmap);
                                canvas.drawBitmap(bitmapFg, 0.0F, 0.0F, null);
                            } catch (OutOfMemoryError | Exception e) {
                                timber.log.Timber.e(e);
                            } finally {
                                try {
                                    if (bisFg != null) {
                                        bisFg.close();
                                    }
                                } catch (IOException e) {
                                    timber.log.Timber.e(e);
                                }

                            }
                        }
                    } finally {
                        // The page stream and the zip are closed here whether decoding succeeded
                        // or threw. The zip has to stay open until the foreground stream has been
                        // read, so it is closed last.
                        try {
                            if (bis != null) {
                                bis.close();
                            }
                        } catch (IOException e) {
                            timber.log.Timber.e(e);
                        }

                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            timber.log.Timber.e(e);
                        }
                    }
                }

                // Scale is bitmap pixels per page unit: a 1200 px wide bitmap of a page 600 units
                // wide gives 2. The bounds are converted to a pixel rectangle with this scale.
                float scale = pageBitmap.getWidth() / ((float) page.size.width);
                RectF rect = articleImage.bounds.getScaledRect(scale);
                // The rectangle is clamped to the bitmap so createBitmap gets an in-range region;
                // for example, right 1010 on a 1000 px bitmap becomes 1000. Width and height are
                // taken after clamping and truncated to int.
                if (rect.right > pageBitmap.getWidth()) {
                    rect = new RectF(rect.left, rect.top, pageBitmap.getWidth(), rect.bottom);
                }

                if (rect.bottom > pageBitmap.getHeight()) {
                    rect = new RectF(rect.left, rect.top, rect.right, pageBitmap.getHeight());
                }

                if (rect.left < 0.0F) {
                    rect.left = 0.0F;
                }

                if (rect.top < 0.0F) {
                    rect.top = 0.0F;
                }

                Bitmap croppedBitmap = Bitmap.createBitmap(pageBitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
                pageBitmap.recycle();
                FileOutputStream outputStream = new FileOutputStream(picPath);

                try {
                    // Saved as JPEG at quality 80. The stream is closed even if compress throws,
                    // and the outer catch then returns null.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                    croppedBitmap.recycle();
                } finally {
                    outputStream.close();
                }

                return picPath;
            } catch (OutOfMemoryError | Exception e) {
                timber.log.Timber.e(e);
            }
        }

        return null;
    }

    /**
     * Returns a local copy of the image: an existing non-empty file in the common cache, or a
     * fresh download when the device is connected. Returns null when the URL is empty, when
     * offline, when the download reports failure, or when anything throws, including a malformed
     * URL.
     */
    @Deprecated
    public static File getCachedImage(ArticleImage articleImage, int preferredWidth, boolean needScale) {
        if (!TextUtils.isEmpty(articleImage.getUrl())) {
            try {
                String fullUrl = buildImageUrl(articleImage, preferredWidth, needScale);
                URL url = new URL(fullUrl);
                // The file name comes from the full URL string, including any scale parameter.
                File file = new File(StorageUtils.getCacheSubdirectory("common"), ImageLoaderManager.getCacheFileName(url.toString()));
                if (file.length() > 0L) {
                    return file;
                }

                if (NetworkUtils.isInternetConnected() && IssueDatesRequest.downloadToFile(ServiceLocator.getInstance().getServiceManager().getCurrentService(), file, fullUrl)) {
                    return file;
                }
            } catch (Throwable e) {
                timber.log.Timber.e(e);
            }
        }

        return null;
    }

    /**
     * A null or empty stored URL is returned unchanged.
     */
    public static String buildImageUrl(ArticleImage articleImage, int preferredWidth, boolean needScale) {
        String result = articleImage.getUrl();
        if (TextUtils.isEmpty(result)) {
            return result;
        } else {
            // The scale value is preferredWidth as a percentage of the bounds width,
            // integer-divided and capped at 400. For example, 300 over 600 gives scale=50, while
            // 1000 over 200 gives 500, capped to 400. It is joined with & when the URL already has
            // a query.
            if (needScale && articleImage.bounds != null && articleImage.bounds.width > 0 && preferredWidth > 0) {
                result = new StringBuilder(result).append(result.contains("?") ? "&" : "?").append("scale=").append(Math.min(400, preferredWidth * 100 / articleImage.bounds.width)).toString();
            }

            // Protocol-relative URLs get http: here, so the base-URL prefix below leaves them
            // alone.
            if (result.startsWith("//")) {
                result = "http:" + result;
            }

            // Relative URLs are resolved against the current service's base URL
            if (!result.startsWith("http")) {
                result = ItemHolder.resolver.getImageBaseUrl(ServiceLocator.getInstance().getServiceManager().getCurrentService()) + result;
            }

            return result;
        }
    }
}
