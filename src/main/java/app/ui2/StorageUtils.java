/*
 * Static storage helpers: they choose cache and data directories, measure free or total space,
 * remove stale files and track whether external storage is usable. refreshStorageState sets the
 * two external flags from the mount state and then calls every registered listener.
 * getDataDirectory reads those flags, so until the first refresh it sees both as false. appContext
 * and cacheFolderName are shared static state and must be set before the directory methods run.
 */
package app.ui2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import app.di.ServiceLocator;
import logging.Logger;

public final class StorageUtils {
    /**
     * Listeners called in insertion order on every storage refresh.
     */
    public static final LinkedList listeners = new LinkedList();
    /**
     * Device models whose internal storage is taken from the system root's media folder instead of
     * the app files directory.
     */
    public static final String[] modelBlacklist = new String[]{"NookColor", "NOOKColor", "LogicPD Zoom2"};
    public static StorageStateReceiver storageReceiver;
    /**
     * True when external storage is mounted, whether read-write or read-only; used for read
     * requests.
     */
    public static boolean useExternalWritable = false;
    /**
     * True only when external storage is mounted read-write.
     */
    public static boolean externalWritable = false;
    public static Context appContext;
    public static String cacheFolderName;

    public interface StorageListener {
        void onStorageChanged();
    }

    // Deletes files older than seven days, walking into subdirectories
    public static void deleteOldFiles(File dir) {
        if (dir != null && dir.exists()) {
            if (dir.isFile()) {
                // 604800000 ms is 7 × 24 × 3600 × 1000. Because of Math.abs, a file dated more
                // than a week in the future also counts as old.
                if (dir.isFile() && Math.abs(System.currentTimeMillis() - dir.lastModified()) > 604800000) {
                    dir.delete();
                    return;
                }
                return;
            }
            // Only files are removed; directories stay, even when they end up empty.
            File[] children = dir.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteOldFiles(child);
                    } else if (child.isFile() && Math.abs(System.currentTimeMillis() - child.lastModified()) > 604800000) {
                        child.delete();
                    }
                }
            }
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. A null or missing file does nothing;
     * an entry that cannot be deleted is left and the rest still goes.
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. listFiles returns
        // null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Prefers the external cache directory if it exists. A missing directory or any error during
     * that lookup, which is logged, falls back to the internal cache.
     */
    public static File getCacheDirectory() {
        try {
            File externalCacheDir = appContext.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                return externalCacheDir;
            }
        } catch (Throwable t) {
            Logger.log(t);
        }
        return appContext.getCacheDir();
    }

    public static File getCacheSubdirectory(String mCacheFolderName) {
        // A null or empty name returns the cache root itself and creates nothing.
        if (mCacheFolderName == null || mCacheFolderName.length() == 0) {
            return getCacheDirectory();
        }
        File dir = new File(getCacheDirectory(), mCacheFolderName);
        // The result of mkdirs is not checked, so the returned directory may not exist.
        dir.mkdirs();
        return dir;
    }

    public static File getDataDirectory(boolean writable) {
        boolean isCheckLegacyData = ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("check_old_data_dir", true);
        File baseDir;
        // External storage is used for a write request when it is writable, for a read request
        // when it is mounted at all, or whenever the internal-memory setting is false, which is
        // its default. For example, writable true with external storage read-only and the setting
        // true gives the internal directory.
        if ((writable && externalWritable) || ((!writable && useExternalWritable) || !ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("PressReader.UseInternalMemory", false))) {
            baseDir = Environment.getExternalStorageDirectory();
            // With the legacy check off, or when no old folder exists at the external root, data
            // goes under the app's external files directory. Otherwise the old root location is
            // kept.
            if (!isCheckLegacyData) {
                baseDir = appContext.getExternalFilesDir((String) null);
            } else if (!new File(baseDir, cacheFolderName).exists()) {
                baseDir = appContext.getExternalFilesDir((String) null);
            }
            // getExternalFilesDir returns null when external storage is unavailable, so the path
            // falls back to the external root.
            if (baseDir == null) {
                baseDir = Environment.getExternalStorageDirectory();
            }
        } else {
            baseDir = getInternalDirectory(appContext);
        }
        File dataDir = new File(baseDir, cacheFolderName);
        // Only write requests create the folder; a read request may get a path that does not
        // exist.
        if (writable && !dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static File getInternalDirectory(Context context) {
        // Build.MODEL must match a listed name exactly, including case, which is why both Nook
        // spellings are listed.
        if (Arrays.asList(modelBlacklist).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        }
        return context.getFilesDir();
    }

    /**
     * Returns block count times block size, total or available; for example, 1000 available blocks
     * of 4096 bytes give 4096000. A missing path, or a path that StatFs rejects, gives 0.
     */
    public static long getStorageBytes(File file, boolean totalSize) {
        long availableBlocks;
        if (file.exists()) {
            try {
                StatFs stat = new StatFs(file.getPath());
                if (totalSize) {
                    availableBlocks = stat.getBlockCountLong();
                } else {
                    availableBlocks = stat.getAvailableBlocksLong();
                }
                return availableBlocks * stat.getBlockSizeLong();
            } catch (IllegalArgumentException iae) {
                Logger.log(iae);
            }
        }
        return 0L;
    }

    public static void refreshStorageState() {
        String state = Environment.getExternalStorageState();
        // These strings are the Environment mount-state values for read-write and read-only. Any
        // other state, such as removed or unmounted, sets both flags to false.
        if ("mounted".equals(state)) {
            externalWritable = true;
            useExternalWritable = true;
        } else if ("mounted_ro".equals(state)) {
            useExternalWritable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            useExternalWritable = false;
        }
        // Listeners run on the caller's thread after both flags are set, so they see the new
        // state.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ((StorageListener) iterator.next()).onStorageChanged();
        }
    }
}
