/*
 * Base task for loading one image for a view off the UI thread, guarded against that view being
 * reused for another image. ViewTarget holds the view weakly and writes a tag into it under a
 * fixed resource id. isActive compares that tag with the view's current tag and checks the
 * inherited cancelled flag, so a task whose view was rebound, or that was cancelled, stops early
 * and posts nothing. Subclasses call target.bind when built and postBitmap at the end of run.
 * loadBitmap tries the cache file, then downloads to a temporary sibling, decodes it and copies it
 * into the cache, rechecking isActive between steps.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;

import java.io.File;
import java.lang.ref.WeakReference;

import app.catalog.IssueDatesRequest;
import app.ui.widgets.BitmapAwareView;
import app.ui2.NetworkUtils;
import app.ui2.ThreadPoolHelper;
import files.FileUtils;
import logging.Logger;

public abstract class ImageTask extends ThreadPoolHelper.CancellableRunnable {

    public final class ViewTarget {
        public Object tag;

        /**
         * These are weak references, so a pending task does not keep a detached view alive; get()
         * may return null once the view is collected.
         */
        public WeakReference<View> view;
        public WeakReference<View> placeholderView;

        /**
         * Writing the tag into the view means a later bind by another task overwrites it, which
         * makes this target's isTagMatching false. isReset clears the old image so it is not shown
         * while the new one loads.
         */
        public final void bind(View view, Object tag, boolean isReset) {
            this.tag = tag;
            this.view = new WeakReference<>(view);
            ImageLoaderManager manager = ImageLoaderManager.instance;

            if (null != view) {
                view.setTag(R.id.add_comment, tag);
            }

            if (isReset) {
                if (view instanceof BitmapAwareView) {
                    ((BitmapAwareView) view).setViewImageBitmap(null);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageBitmap(null);
                }
            }

            if (null != placeholderView && placeholderView.get() != null) {
                placeholderView.get().setVisibility(View.VISIBLE);
            }
        }

        public final void postBitmap(Bitmap bitmap, boolean force) {

            // force lets a null bitmap through so the view can be cleared. Without force, a null
            // bitmap is dropped. A stale or cancelled target posts nothing.
            if ((!force && null == bitmap) || !isTagMatching() || cancelled.get()) {
                return;
            }
            final View view = this.view.get();
            view.post(new BitmapApplyRunnable(this, view, bitmap));
        }

        // the view still carries the tag this target was bound with
        public final boolean isTagMatching() {
            // Returns false when the view was collected, the tag is null or the view now holds a
            // different tag. equals compares boxed Integer tags by value.
            final View target = this.view != null ? this.view.get() : null;
            if (null != target) {
                if (null != tag) {
                    ImageLoaderManager manager = ImageLoaderManager.instance;
                    if (tag.equals(target.getTag(R.id.add_comment))) {
                        return true;
                    }
                }
            }
            return false;
        }

        boolean isCancelled() {
            return cancelled.get();
        }
    }

    public final ViewTarget target = new ViewTarget();

    /**
     * Tasks for the same live view share a key in runningTasks, so a new load replaces the old
     * one. With no view, the key falls back to the superclass hashCode of this task.
     */
    public final int taskKey() {
        return null != target.view && null != target.view.get() ? target.view.get().hashCode() : super.hashCode();
    }

    public final boolean isActive() {
        return target.isTagMatching() && !cancelled.get();
    }

    public final Bitmap loadBitmap(Service service, File cacheFile, String remoteUri) {
        try {
            if (!isActive()) {
                return null;
            }

            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel with no alpha, so a 1000×1000 image takes about 2
            // MB instead of 4 MB.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            //1. try to load from cache
            if (cacheFile.exists() && cacheFile.length() > 0) {
                try {
                    bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), options);
                } catch (Throwable ex) {
                    Logger.error(ex);
                    bitmap = null;
                }
            }

            if (!isActive()) {
                return null;
            }

            if (null != bitmap) {
                return bitmap;
            }

            if (!NetworkUtils.isInternetConnected()) {
                return null;
            }

            //2. try to download from remote server
            File tmpFile = new File(cacheFile.getParent(), cacheFile.getName() + "_tmp");
            boolean downloaded = IssueDatesRequest.download(service, tmpFile, remoteUri);
            if (downloaded) {
                if (!isActive()) {
                    return null;
                }
                //3.decode downloaded (caching by the way)
                try {
                    if (tmpFile.exists() && tmpFile.length() > 0) {
                        bitmap = BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
                        FileUtils.copy(tmpFile, cacheFile, false);
                    }
                } catch (Throwable ex) {
                    Logger.error(ex);
                }
            }

            //4. delete tmp
            tmpFile.delete();

            // A bitmap decoded after the view was rebound or the task cancelled is discarded.
            return !isActive() ? null : bitmap;
        } catch (Throwable ex) {
            Logger.error(ex);
        }

        return null;
    }

}
