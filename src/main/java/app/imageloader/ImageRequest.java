/*
 * Base image request whose loading is delegated to Glide builders, either for a target view or as
 * a thumbnail for an activity.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import logging.Logger;

abstract public class ImageRequest implements Cloneable{

    public int    sampleSize;
    public boolean cacheable;
    public boolean applyEffects;

    public abstract com.bumptech.glide.RequestBuilder<Bitmap> loadInto(final View target);

    /** The request's image as a thumbnail, loaded for activity. */
    public abstract com.bumptech.glide.RequestBuilder<Bitmap> loadThumbnail(android.app.Activity activity);

    /**
     * The class implements Cloneable, so Object.clone returns a shallow field copy here and the
     * null path is not taken.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            Logger.error(ex);
        }

        return null;
    }
}
