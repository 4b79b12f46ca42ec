/*
 * Routes RxJava map calls by kind. Kinds 0 and 1 treat source as a Kotlin function and cast its
 * result to ObservableSource or SingleSource. Any other kind appends the incoming Collection to
 * the JSON array kept in the app-private file collections_cache. It reads the whole file, adds one
 * object, rewrites the whole file and returns the updated root element.
 */
package app.catalog3;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.android.reading.nativeflow.model.Collection;

import app.di.ServiceLocator;
import files.FileUtils;
import app.support.Coroutines;

import java.io.FileOutputStream;

public final class CollectionCacheMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final Object source;

    public CollectionCacheMapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    return (io.reactivex.ObservableSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
                case 1:
                    return (io.reactivex.SingleSource) Coroutines.invokeChecked((kotlin.jvm.functions.Function1) this.source, "$tmp0", obj, "p0", obj);
                default:
                    Collection item = (Collection) obj;
                    // Reads the whole cache file through the context held by ServiceLocator. If
                    // the file does not exist yet, openFileInput throws FileNotFoundException,
                    // which reaches the caller through rethrow.
                    JsonElement element = new JsonParser().parse(FileUtils.readStream(ServiceLocator.getInstance().appContext.openFileInput("collections_cache")).toString());
                    // getAsJsonArray returns the root itself when the root is an array, so adding
                    // to collection also changes element. A root that is an object or a primitive
                    // throws IllegalStateException.
                    JsonArray collection = element.getAsJsonArray();
                    // Throws NullPointerException for a null item, after the file has been read
                    // but before anything is written.
                    item.getClass();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("type", Integer.valueOf(item.type));
                    jsonObject.addProperty("name", item.name);
                    jsonObject.addProperty("isPublic", Boolean.valueOf(item.isPublic));
                    // A non-empty id is written as "id". Only when id is empty and numericId is non-null is
                    // "offline_id" written. Otherwise neither key is present.
                    if (!TextUtils.isEmpty(item.id)) {
                        jsonObject.addProperty("id", item.id);
                    } else if (item.numericId != null) {
                        Long l = item.numericId;
                        jsonObject.addProperty("offline_id", l);
                    }
                    collection.add((JsonElement) jsonObject);
                    // Mode 0 is Context.MODE_PRIVATE, which replaces the file contents. For
                    // example, a file holding a two-element array is rewritten as a three-element
                    // array.
                    FileOutputStream openFileOutput = ServiceLocator.getInstance().appContext.openFileOutput("collections_cache", 0);
                    String jsonItem = element.toString();
                    openFileOutput.write(jsonItem.getBytes());
                    openFileOutput.close();
                    return element;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Lets checked I/O exceptions pass through apply() without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
