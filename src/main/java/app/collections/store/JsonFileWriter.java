/*
 * Consumer that writes each JSON element's text to a file in the app's private storage when
 * saveToFile is set; otherwise it ignores the element.
 */
package app.collections.store;

import app.di.ServiceLocator;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.io.IOException;

public final class JsonFileWriter implements io.reactivex.functions.Consumer {

    public final CollectionRepository store;
    public final boolean saveToFile;
    public final String fileName;

    public JsonFileWriter(CollectionRepository store, boolean saveToFile, String fileName) {
        this.store = store;
        this.saveToFile = saveToFile;
        this.fileName = fileName;
    }

    @Override
    public final void accept(Object json) throws IOException {
        JsonElement result = (JsonElement) json;
        if (saveToFile) {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier contents of the file.
            FileOutputStream stream = ServiceLocator.getInstance().appContext.openFileOutput(fileName, 0);
            try {
                // getBytes uses the platform default charset.
                stream.write(result.toString().getBytes());
            } finally {
                stream.close();
            }
        }
    }
}
