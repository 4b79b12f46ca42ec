/*
 * Turns a JSON array of feed items into list rows. Elements are first copied into a plain list,
 * then each is read as a JSON object and passed to ListItemFactory.create with false. A null
 * result is dropped, and an element whose creation throws is logged and skipped. The result can
 * therefore be shorter than the input but keeps its order.
 */
package feed;

import data.ListItemFactory;
import items.ListItem;
import logging.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemParser implements io.reactivex.functions.Function {

    public final ListItemFactory parser;

    public ItemParser(ListItemFactory factory) {
        this.parser = factory;
    }

    @Override
    public final Object apply(Object obj) {

        JsonArray jsonItems = (JsonArray) obj;
        ArrayList elements = new ArrayList(jsonItems.size());
        JsonArray jsonarray = jsonItems;
        JsonElement nextElement;
        // The for loop's update clause adds each element after the body fetches it, so elements
        // keeps the array's order.
        for (Iterator iterator = jsonarray.iterator(); iterator.hasNext();
             elements.add(nextElement))
            nextElement = (JsonElement) iterator.next();

        ArrayList items = new ArrayList(jsonarray.size());
        for (Iterator iterator2 = elements.iterator(); iterator2.hasNext(); ) {
            JsonObject itemJson = ((JsonElement) iterator2.next()).getAsJsonObject();
            try {
                ListItem item = ListItemFactory.create(itemJson, false);
                if (item != null)
                    items.add(item);
            } catch (Throwable throwable) {
                Logger.Channel channel = Logger.defaultChannel;
                // The tag is set on the shared default channel before logging.
                channel.setTag("DataProvider");
                channel.log(throwable);
            }
        }

        return items;
    }


}
