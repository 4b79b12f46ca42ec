/*
 * Moves a library item's stored files into a new storage root, as an RxJava Completable source.
 * subscribe works on a clone of the item to find the new root, checks free space and copies the
 * files. It then deletes the old cache and root directories, points the item at the new cache
 * directory and saves it through MyLibraryItemDbAdapter. The emitter gets onError for any thrown
 * failure and onComplete otherwise, including when nothing is moved.
 */
package app.files;

import java.io.File;

import app.db2.MyLibraryItemDbAdapter;
import app.di.ServiceLocator;
import files.FileUtils;
import app.dradavo.MyLibraryItem;
import app.ui2.StorageUtils;

/**
 * Moves the files of a library item to the configured storage folder.
 */
public final class NewspaperMoveTask implements io.reactivex.CompletableOnSubscribe {
    /**
     * The item being moved; its cacheDir changes and it is saved only after every copy succeeds.
     */
    public final MyLibraryItem newspaper;
    /**
     * The requested root, which is compared with the user's configured storage path before any
     * work starts.
     */
    public final File targetFolder;

    public NewspaperMoveTask(MyLibraryItem item, File targetDirectory) {
        this.newspaper = item;
        this.targetFolder = targetDirectory;
    }

    /**
     * Every exit passes through the outer finally, so the emitter is signalled once. The early
     * returns for equal roots or low space, and a target that differs from the storage path, all
     * end in onComplete.
     */
    @Override
    public final void subscribe(io.reactivex.CompletableEmitter callback) {
        File destination;
        MyLibraryItem newspaper = this.newspaper;
        Throwable failure = null;

        try {
            File currentIssuePath = ServiceLocator.getInstance().getUserSettings().storagePath;
            destination = targetFolder;

            // Only move when the target matches the configured storage path
            if ((
                    (currentIssuePath == null && destination == null) || (currentIssuePath != null && currentIssuePath.equals(destination))
            )) {
                // A missing source root is only logged, and the task carries on.
                if (!newspaper.getRootDir(true).exists()) {
                    String message = "Newspaper is not available. Ignored. " + newspaper.getRootDir(true).getAbsolutePath();
                    timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                    logger.tag("FileCleaner");
                    logger.e(message);
                }

                // The clone takes the new root so the original keeps its old directories until the
                // copy finishes. Its cacheDir is cleared so the root is worked out again. It stays
                // null when the destination is null, missing, or not both readable and writable.
                MyLibraryItem nip_copy = (MyLibraryItem) newspaper.clone();
                nip_copy.cacheDir = null;
                if (destination != null) {
                    File customRoot = nip_copy.resolveDirectory(destination, true);
                    if (destination.exists() && destination.canRead() && destination.canWrite()) {
                        nip_copy.cacheDir = customRoot;
                    }
                }
                // Equal old and new roots leave nothing to move, so the method returns and
                // completes.
                if (!newspaper.getRootDir(false).equals(nip_copy.getRootDir(false))) {
                    boolean oldActivatedState = newspaper.isActive();
                    if (oldActivatedState) {
                        newspaper.activate();
                    }

                    try {
                        long currentSize;
                        // Only regular files directly in the old root are counted and copied. A
                        // null listing skips both the space check and the copy, but the old
                        // directories are still deleted and the item saved.
                        File[] oldDirList = newspaper.getRootDir(false).listFiles();
                        if (oldDirList != null) {
                            currentSize = 0L;

                            for (File file : oldDirList) {
                                if (file.isFile()) {
                                    currentSize += file.length();
                                }
                            }

                            // Storage bytes for the new root, minus the item's current size, must
                            // reach 100 MiB (104857600 bytes). Otherwise the move is cancelled
                            // before any copy.
                            long newSpaceSize = StorageUtils.getStorageBytes(nip_copy.getRootDir(true), false) - currentSize;
                            // For example, 150 MiB available and 60 MiB of files leave 90 MiB, so
                            // the move is cancelled and still reported as complete.
                            if (newSpaceSize < 104857600L) {
                                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                                logger.tag("FileCleaner");
                                logger.e("Canceled. Destination storage is full");
                                return;
                            }

                            for (File f : oldDirList) {
                                if (f.isFile()) {
                                    File dest = new File(nip_copy.getRootDir(true), f.getName());
                                    timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                                    logger.tag("FileCleaner");
                                    logger.d("Move " + f.getAbsolutePath() + " TO " + dest.getAbsolutePath());
                                    // Any file already at the destination is replaced. A failed
                                    // copy is logged and stops the move, keeping the source.
                                    dest.delete();
                                    try {
                                        FileUtils.copyFile(f, dest, true);
                                    } catch (Throwable t) {
                                        timber.log.Timber.e(t);
                                        timber.log.Timber.Forest failureLogger = timber.log.Timber.Forest;
                                        failureLogger.tag("FileCleaner");
                                        failureLogger.e("Failed Move " + f.getAbsolutePath() + " TO " + dest.getAbsolutePath() + " " + t.toString());
                                        // Wrapping sends the failure to the outer catch, which
                                        // passes it to onError; the inner finally runs first.
                                        throw new RuntimeException(t);
                                    }
                                }
                            }
                        }

                        // Old directories are removed only after every file has been copied.
                        // cacheDir is taken from the clone before update2 saves the item.
                        FileUtils.deleteRecursively(newspaper.getCacheDir());
                        FileUtils.deleteRecursively(newspaper.getRootDir(false));
                        newspaper.cacheDir = nip_copy.cacheDir;
                        MyLibraryItemDbAdapter.update2(newspaper);
                    } finally {
                        // Runs whether the move succeeded or threw, pairing with the activate call
                        // above.
                        if (oldActivatedState) {
                            newspaper.deactivate();
                        }

                    }
                }
                return;
            }
        } catch (Throwable t1) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("FileCleaner");
            logger.e(t1.toString());
            failure = t1;
        } finally {
            if (failure != null) {
                callback.onError(failure);
            } else {
                callback.onComplete();
            }
        }
    }
}
