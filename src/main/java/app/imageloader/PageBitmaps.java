package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Page pictures read out of an issue's page archives. */
public final class PageBitmaps {

    private PageBitmaps() {
    }

    /**
     * The picture stored as entry name in the zip archive, decoded mutable; null when the archive
     * or the entry is missing or cannot be decoded.
     */
    public static Bitmap loadBitmap(File zip, String name) {
        if (zip == null || !zip.isFile()) {
            return null;
        }
        try (ZipFile zipFile = new ZipFile(zip)) {
            ZipEntry entry = zipFile.getEntry(name);
            if (entry == null) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            try (InputStream in = zipFile.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
            return null;
        }
    }

    /** How {@link #render} draws a page: a thumbnail (kept in its file for the next time), from a PDF document when one is given. */
    public static final class RenderOptions {
        public boolean thumbnail;
        public ep.odyssey.PdfDocument pdf;
    }

    /**
     * Page pageNumber of item drawn width x height: from options.pdf when given, otherwise from the
     * page's picture in zip (the item's pages archive, the entry named by the page number). A
     * thumbnail is written to file (JPEG) so that the next time reads it. Null when the page cannot
     * be drawn.
     */
    public static Bitmap render(File file, app.dradavo.MyLibraryItem item, Integer pageNumber, ZipFile zip, int height,
                                int width, RenderOptions options) throws java.io.IOException {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (options.pdf != null) {
            int pageWidth = options.pdf.getWidth(pageNumber);
            int pageHeight = options.pdf.getHeight(pageNumber);
            if (pageWidth <= 0 || pageHeight <= 0 || !options.pdf.renderPageToBitmapWithBackground(bitmap, pageNumber,
                    (float) width / pageWidth, (float) height / pageHeight, android.graphics.Color.WHITE)) {
                return null;
            }
        } else {
            Bitmap page = null;
            for (java.util.Enumeration<? extends ZipEntry> entries = zip.entries(); page == null && entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String name = new File(entry.getName()).getName();
                if (!entry.isDirectory() && name.substring(0, Math.max(0, name.lastIndexOf('.'))).equals(String.valueOf(pageNumber))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        page = BitmapFactory.decodeStream(in);
                    }
                }
            }
            if (page == null) {
                return null;
            }
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            canvas.drawColor(android.graphics.Color.WHITE);
            canvas.drawBitmap(page, null, new android.graphics.Rect(0, 0, width, height), new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG));
            page.recycle();
        }
        if (options.thumbnail && file != null) {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return bitmap;
    }
}
