/*
 * Parses a response holding a "pageSets" array into a list of PageSet objects, with one per entry
 * and in array order. Each entry supplies its id, its issue, and a set of page numbers. logValues
 * is a separate static helper that sends five ints to Logger in argument order.
 */
package app.catalog;

import logging.Logger;

import app.pages.PageSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;

import io.reactivex.functions.Function;

public final class PageSetParser implements Function {
	public static void logValues(int log1, int log2, int log3, int log4, int log5) {
		Logger.log(log1);
		Logger.log(log2);
		Logger.log(log3);
		Logger.log(log4);
		Logger.log(log5);
	}

	@Override
	public Object apply(Object value) {
        // The list is sized to the array length up front, since it receives exactly one PageSet
        // per entry.
        JsonArray pageSets = ((JsonElement) value).getAsJsonObject().get("pageSets").getAsJsonArray();
        ArrayList list = new ArrayList<>(pageSets.size());

        for (int i = 0; i < pageSets.size(); i++) {
            JsonElement element = pageSets.get(i).getAsJsonObject();
            PageSet pageSet = new PageSet();
            JsonObject json = element.getAsJsonObject();
            pageSet.id = json.get("id").getAsString();
            pageSet.issue = json.get("issue").getAsString();

            JsonArray pages = json.get("pages").getAsJsonArray();

            // An empty "pages" array leaves pageSet.pages at whatever PageSet sets by default. No
            // empty set is assigned.
            if (pages.size() > 0) {
                pageSet.pages = new HashSet<>();

                for (int j = 0; j < pages.size(); j++) {
                    // Pages go into a HashSet, so repeats collapse. For pages [3,1,3] the set is
                    // {1,3}.
                    pageSet.pages.add(pages.get(j).getAsInt());
                }
            }

            list.add(pageSet);
        }

        return list;
    }
}
