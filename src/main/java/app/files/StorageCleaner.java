/*
 * Frees storage held by library items and stale folders. cleanUpOldFiles first walks the catalog:
 * it clears week-old caches except thumbnail folders, drops PDF ranges and records each item's
 * root. It then removes year-named and orphaned issue folders under the data directory and the
 * user's storage path. deleteOlderThan is a separate recursive pruner by modification time.
 */
package app.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.di.ServiceLocator;
import files.FileUtils;
import app.dradavo.MyLibraryItem;
import app.ui2.StorageUtils;

public final class StorageCleaner {
    /**
     * Deletes every file below dir whose lastModified is earlier than filterTime, in epoch
     * milliseconds. Directories are only descended into, never removed, and a missing or
     * unlistable dir does nothing.
     */
    public static void deleteOlderThan(File dir, long filterTime) {
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteOlderThan(file, filterTime);
                    } else if (file.lastModified() < filterTime) {
                        FileUtils.deleteFile(file);
                    }
                }
            }
        }

    }

    public static void cleanUpOldFiles() {
        ArrayList<File> excludeFolderList = new ArrayList<File>();
        List<MyLibraryItem> newspaperList = ServiceLocator.getInstance().getLibraryCatalog().getItems();
        // An empty catalog stops the whole cleanup, including the folder sweep below.
        if (newspaperList.isEmpty()) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so dateFilter is seven days before now.
        calendar.add(5, -7);
        Date dateFilter = calendar.getTime();

        for (MyLibraryItem item : newspaperList) {
            // Every item's root is recorded before the sweep, so ExcludedFolderFilter keeps the
            // folders of all current items.
            excludeFolderList.add(item.getRootDir(false));
            // Clear the cache of items downloaded more than a week ago, keeping thumbnails
            if (item.downloadedDate != null && item.downloadedDate.before(dateFilter)) {
                try {
                    File[] filesToDelete = item.getCacheDir().listFiles(new ThumbnailExcludeFilter());
                    if (filesToDelete != null) {
                        for (File file : filesToDelete) {
                            FileUtils.deleteRecursively(file);
                        }
                    }
                } catch (Exception e) {
                    timber.log.Timber.e(e);
                }
            }

            // PDF ranges are dropped for every item with a PDF, whatever its download age.
            if (item.isPdfAvailable()) {
                item.deletePdfRanges();
            }
        }

        // storagePath may be null; the check below skips it.
        File[] dirsToClean = new File[]{StorageUtils.getDataDirectory(true), ServiceLocator.getInstance().getUserSettings().storagePath};

        for (int i = 0; i < dirsToClean.length; i++) {
            File cachePath = dirsToClean[i];
            if (cachePath != null && cachePath.exists()) {
                // Field 1 is Calendar.YEAR.
                int currentYear = Calendar.getInstance().get(1);

                // Years from five before to four after the current one
                ArrayList<String> yearList = new ArrayList<String>();
                for (int y = -5; y < 5; y++) {
                    yearList.add(String.valueOf(currentYear + y));
                }

                try {
                    if (cachePath.exists()) {
                        // Deletes long-named directories whose names contain any of the ten year
                        // strings. A failure here is logged, and the issues sweep still runs.
                        for (File file : cachePath.listFiles(new YearFolderFilter(yearList))) {
                            FileUtils.deleteRecursively(file);
                        }
                    }
                } catch (Exception | Error e) {
                    timber.log.Timber.e(e);
                }

                try {
                    File cacheIssuesPath = new File(cachePath, "issues");
                    if (cacheIssuesPath.exists()) {
                        // Removes long-named directories under issues that are not the root of a
                        // catalog item.
                        for (File childFile : cacheIssuesPath.listFiles(new ExcludedFolderFilter(excludeFolderList))) {
                            FileUtils.deleteRecursively(childFile);
                        }
                    }
                } catch (Exception | Error e) {
                    timber.log.Timber.e(e);
                }
            }
        }
    }
}
