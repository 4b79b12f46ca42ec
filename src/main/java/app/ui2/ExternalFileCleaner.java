/*
 * Background task that deletes the app's cache folder at the root of external storage after a
 * fixed wait, and only if that folder exists.
 */
package app.ui2;

import android.os.Environment;

import java.io.File;

import files.FileUtils;
import logging.Logger;

public final class ExternalFileCleaner extends ThreadPoolHelper.CancellableRunnable {
    public final long delayMillis;

    public ExternalFileCleaner() {
        // 10000 ms, so the delete happens ten seconds after the task starts running.
        this.delayMillis = 10000;
    }

    @Override
    public final void run() {
        File dataDir = Environment.getExternalStorageDirectory();
        if (dataDir != null) {
            File cacheDir = new File(dataDir, StorageUtils.cacheFolderName);
            if (cacheDir.exists()) {
                long delayMillis = this.delayMillis;
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException ie) {
                        Logger.log(ie);
                        return;
                    }
                }
                FileUtils.deleteRecursively(cacheDir);
            }
        }
    }
}
