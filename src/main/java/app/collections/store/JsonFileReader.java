/*
 * Callable that reads a file from the app's private storage in full and parses its text as JSON; a
 * missing file surfaces as FileNotFoundException from openFileInput.
 */
package app.collections.store;

import app.di.ServiceLocator;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import files.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class JsonFileReader implements Callable<JsonElement> {

    public final String fileName;

    public JsonFileReader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public final JsonElement call() throws FileNotFoundException {
        final JsonParser parser = new JsonParser();
        final FileInputStream fis = ServiceLocator.getInstance().appContext.openFileInput(fileName);
        // Gson throws a JsonParseException subtype for malformed text.
        return parser.parse(FileUtils.read(fis).toString());
    }
}
