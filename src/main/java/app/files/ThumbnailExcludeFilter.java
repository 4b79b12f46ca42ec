/*
 * Accepts all regular files and any other entry not named thumbnail.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;

public final class ThumbnailExcludeFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() || !file.getName().equals("thumbnail");
    }
}
