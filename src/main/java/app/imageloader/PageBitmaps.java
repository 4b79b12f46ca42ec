package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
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
}
