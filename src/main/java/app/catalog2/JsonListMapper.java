/*
 * Rx Function whose work depends on the kind: 0 wraps an IssueListParser for the JSON in a Single
 * that parses when subscribed, and any other kind turns a JSON array of strings into a list of
 * Tag.Value.
 */
package app.catalog2;

import app.catalog.Tag;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import data.JsonObject;

import java.util.ArrayList;

import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class JsonListMapper implements Function {
	public final int loadType;

	public JsonListMapper(int kind) {
		loadType = kind;
	}

	@Override
	public final Object apply(Object p0) {
		switch (loadType) {
			case 0:
				{
					JsonObject json = (JsonObject) p0;
					IssueListParser parser = new IssueListParser(json);
					return new SingleFromCallable<>(parser);
				}
			default:
				{
					JsonElement json = (JsonElement) p0;
					Tag.Value tag;
					ArrayList<Tag.Value> categoryList = new ArrayList<>();
					// A null element gives an empty list.
					if (json != null) {
						// Gson's getAsJsonArray throws IllegalStateException when the element is
						// not an array.
						JsonArray alterJson = json.getAsJsonArray();
						if (alterJson != null) {
							// The list is presized to the array length, because exactly one tag is
							// added for each element.
							categoryList = new ArrayList<>(alterJson.size());
							for (int i = 0; i < alterJson.size(); ++i) {
								tag = new Tag.Value(alterJson.get(i).getAsString());
								categoryList.add(tag);
							}
						}
					}
					return categoryList;
				}
		}
	}
}
