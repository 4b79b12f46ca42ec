/*
 * Holds the shared image-loading thread pool and a map from task key to the task last scheduled
 * under that key. The constructor installs a TaskExecutor bound to this manager. That executor
 * fills runningTasks on execute, cancels and dequeues an earlier task with the same key, and
 * removes the entry after a task runs. Static helpers turn a url into a name used for cached
 * files.
 */
package app.imageloader;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.ui2.ThreadPoolHelper;

import logging.Logger;

public final class ImageLoaderManager extends ThreadPoolHelper {

    // region Constants
    public enum FitMode {None, Width, Height}
    // endregion

    // region Static
    public static ImageLoaderManager instance;
    // endregion

    // region Fields
    public final ConcurrentHashMap<Integer, ThreadPoolHelper.CancellableRunnable> runningTasks = new ConcurrentHashMap<>();
    // endregion

    // region Constructor
    public ImageLoaderManager() {
        super("ImageLoaderManager-Default");

        // Core and maximum sizes are equal, so the pool stays fixed at twice the core count. When
        // every thread is busy and 128 tasks are queued, the executor's default handler rejects
        // further tasks with an exception.
        final int corePoolSize = CORE_COUNT * 2;
        executor = new TaskExecutor(this,
                corePoolSize,
                corePoolSize,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                new ThreadPoolHelper.NamedThreadFactory("ImageLoaderManager-Default"));
    }
    // endregion

    // region Statics
    public static String hashUrl(String url){
        // Any http scheme plus host prefix is replaced by a single slash, so the same path on
        // different hosts hashes alike.
        url = url.replaceAll("http://[^/]+/", "/");
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(e);
        }

        md.update(url.getBytes());
        byte[] digest = md.digest();

        // The digest bytes are read as a signed big-endian number, made non-negative and written
        // in base 36 (digits then letters).
        BigInteger bigInt = new BigInteger(digest);
        bigInt = bigInt.abs();
        return bigInt.toString(36);
    }

    /** The name an image downloaded from url is cached under: the same url gives the same name. */
    public static String getCacheFileName(String url) {
        // A name-based UUID is deterministic, always 36 characters long and safe as a file name.
        return java.util.UUID.nameUUIDFromBytes(url.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }
    // endregion

    // region Methods
    public static ImageLoaderManager getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a pool.
        if (null == instance) {
            synchronized (ImageLoaderManager.class) {
                if (null == instance) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void shutdown() {
        super.shutdown();
        // Forgets every key that TaskExecutor.execute recorded.
        runningTasks.clear();
    }
    // endregion
}
