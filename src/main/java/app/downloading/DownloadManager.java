/*
 * Runs library item downloads on a four-thread, lowest-priority pool and keeps one downloader per
 * item, so repeated enqueues reuse it. Books are keyed by content id and all other items by
 * creation time, with each map guarded by its own monitor. The cancel methods look up the same
 * keys.
 */
package app.downloading;

import android.util.Log;


import library.book.MyLibraryBookItem;
import app.dradavo.MyLibraryItem;
import app.dradavo.MyLibraryItemDownloader;
import app.ui2.ThreadPoolHelper;

import library.item.MyLibraryDocumentDownloader;
import library.item.MyLibraryDocumentItem;

import java.util.HashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {
  private static final String TAG = "DownloadManager";

  /**
   * Core and maximum are both 4, so the pool stays at four threads; the priority queue has no
   * comparator, so queued work must be Comparable.
   */
  public final ThreadPoolHelper executor =
      new ThreadPoolHelper(
          TAG,
          new ThreadPoolExecutor(
              4, 4, 1, TimeUnit.SECONDS, new PriorityBlockingQueue<>(), new DownloadThreadFactory(TAG)));

  public final HashMap<String, MyLibraryItemDownloader> tasksByCid = new HashMap<>();

  public final androidx.collection.LongSparseArray<MyLibraryItemDownloader> tasksById = new androidx.collection.LongSparseArray<>();

  /**
   * An existing task gets the new item (for non-books only when it has no pending tasks), and
   * start() runs on every call, outside the locks.
   */
  public void enqueue(MyLibraryItem item) {
    MyLibraryItemDownloader task;
    if (item instanceof MyLibraryBookItem) {
      synchronized (tasksByCid) {
        task = tasksByCid.get(item.getCid());
        if (task == null) {
          task = new MyLibraryItemDownloader(item, executor);
          Log.v(TAG, "Create Task for book downloader");
          tasksByCid.put(item.getCid(), task);
        } else {
          Log.v(TAG, "Update item");
          // The result is not used; the item is always replaced here.
          task.item.pendingTasks.isEmpty();
          task.item = item;
        }
      }
    } else {
      synchronized (tasksById) {
        // Keyed by getCreatedAt, so cancelById must be given that value.
        task = tasksById.get(item.getCreatedAt());
        if (task == null) {
          MyLibraryItemDownloader runnable;
          if (item instanceof MyLibraryDocumentItem) {
            runnable = new MyLibraryDocumentDownloader((MyLibraryDocumentItem) item, executor);
          } else {
            runnable = new MyLibraryItemDownloader(item, executor);
          }
          task = runnable;
          tasksById.put(item.getCreatedAt(), task);
        } else {
          if (task.item.pendingTasks.isEmpty()) task.item = item;
        }
      }
    }

    task.start();
  }

  public void cancelById(long id) {
    synchronized (tasksById) {
      MyLibraryItemDownloader task = tasksById.get(id);
      // The entry stays in the map, so a later enqueue for the same key reuses this task object.
      if (task != null) task.cancelAll();
    }
  }

  public void cancelByCid(String id) {
    synchronized (tasksByCid) {
      MyLibraryItemDownloader task = tasksByCid.get(id);
      if (task != null) task.cancelAll();
    }
  }

  public static final class DownloadThreadFactory extends ThreadPoolHelper.NamedThreadFactory {
    public DownloadThreadFactory(String name) {
      super(name);
    }

    @Override
    public Thread newThread(Runnable runnable) {
      Thread t = super.newThread(runnable);
      t.setPriority(Thread.MIN_PRIORITY);
      return t;
    }
  }
}
