/*
 * Reads access results for one issue and builds its restrictions config. Only the first array
 * element is used. If its "issue" matches the issue id given at construction, the "restrictions"
 * object is written to a cache file named after that id and turned into an ElnoLiaActionsConfig.
 * Any other issue yields null.
 */
package app.catalog;

import app.dradavo.MyLibraryItem;

import app.elnolia.ElnoLiaActionsConfig;

import app.ui2.StorageUtils;

import files.FileUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;

import java.io.File;
import java.io.IOException;

import io.reactivex.functions.Function;

public final class RestrictionsFunction implements Function {
	@Override
	public final Object apply(Object value) {
		JsonArray results = ((JsonElement) value).getAsJsonArray();

        // An empty array makes get(0) throw, so at least one result is required.
        JsonObject issueAccessResult = results.get(0).getAsJsonObject();
		String issue = issueAccessResult.get("issue").getAsString();

		ElnoLiaActionsConfig rest = null;
		if (issue.equals(this.issueId)) {
			JsonObject restrictions = issueAccessResult.get("restrictions").getAsJsonObject();
			File file;

			try {
				file = new File(StorageUtils.getCacheSubdirectory("restrictions"), this.issueId);
				// The write only happens when createNewFile creates the file, so a restrictions
				// file already cached for this issue is left unchanged.
				if (file.createNewFile()) {
					FileUtils.writeText(file, restrictions.toString());
				}
			} catch (IOException e) {
				// Caching the restrictions is optional; failures are ignored
			}
			// The config is built whether or not caching succeeded.
			rest = ElnoLiaActionsConfig.fromJson(restrictions, loader, service);

		}

		return rest;
	}

	public final MyLibraryItem loader;
	public final String issueId;
	public final Service service;

    public RestrictionsFunction(String issueId, MyLibraryItem loader, Service service) {
        this.loader = loader;
        this.issueId = issueId;
        this.service = service;
    }

}
