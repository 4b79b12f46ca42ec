/*
 * Filters directory listings: a directory whose name is longer than 20 characters passes unless
 * its absolute path matches an excluded folder.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accepts directories with long names that are not in the excluded list.
 */
public final class ExcludedFolderFilter implements FileFilter {
    public final List<File> excludedFolders;

    public ExcludedFolderFilter(ArrayList<File> excludedFolders) {
        this.excludedFolders = excludedFolders;
    }

    @Override
    public final boolean accept(File file) {
        if (file.getName().length() > 20 && file.isDirectory()) {
            Iterator<File> it = excludedFolders.iterator();
            while (it.hasNext()) {
                // The path comparison ignores case, so a differently cased spelling of an excluded
                // root still matches.
                if (it.next().getAbsolutePath().equalsIgnoreCase(file.getAbsolutePath())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
