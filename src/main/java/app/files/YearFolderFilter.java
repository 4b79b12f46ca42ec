/*
 * Matches by substring anywhere in the name, so a listed year in the middle of a long folder name
 * qualifies. Short names and plain files never pass.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Accepts directories with long names that contain one of the given year strings.
 */
public final class YearFolderFilter implements FileFilter {
    public final List<String> yearNames;

    public YearFolderFilter(ArrayList<String> yearNames) {
        this.yearNames = yearNames;
    }

    @Override
    public final boolean accept(File file) {
        if (file.getName().length() > 20 && file.isDirectory()) {
            Iterator<String> it = yearNames.iterator();
            while (it.hasNext()) {
                // The first matching string ends the scan; an empty list accepts nothing.
                if (file.getName().contains(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }
}
