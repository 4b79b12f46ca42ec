package remote

import books.Book
import com.evsanor.android.core.ServiceManager
import com.google.gson.Gson
import com.google.gson.JsonElement
import model.LibraryBook

/**
 * The user's books library on the books service. A library reply is an array of entries, or an
 * object holding them under "books"; an entry is `{"book": {...}, "addedDate": "..."}` or the
 * book itself.
 */
class MyLibraryRemoteDataSource(val serviceManager: ServiceManager, val gson: Gson) {

    fun parseLibrary(json: JsonElement): List<LibraryBook> {
        val array = when {
            json.isJsonArray -> json.asJsonArray
            json.isJsonObject && json.asJsonObject.get("books")?.isJsonArray == true ->
                json.asJsonObject.getAsJsonArray("books")
            else -> return emptyList()
        }
        return array.filter { it.isJsonObject }.map { element ->
            val entry = element.asJsonObject
            val bookJson = entry.get("book")?.takeIf { it.isJsonObject } ?: entry
            val added = entry.get("addedDate")?.takeIf { it.isJsonPrimitive }?.asString
            LibraryBook(gson.fromJson(bookJson, Book::class.java), added)
        }
    }
}
