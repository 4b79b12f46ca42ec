package remote

import books.BookAccessStatus
import books.BookPurchaseProduct
import com.evsanor.android.core.ServiceManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import model.RenewResult

/**
 * The licence and purchase services' replies: a book's effective licence, the products that
 * sell it, a renewal, and the ids of the books the user holds licences for.
 */
class PurchaseRemoteDataSource(val serviceManager: ServiceManager, val gson: Gson) {

    /** `{"hasAccess": true|false}`; anything else says nothing (null). */
    fun parseAccessStatus(json: JsonElement): BookAccessStatus {
        val access = json.takeIf { it.isJsonObject }?.asJsonObject?.get("hasAccess")
            ?.takeIf { it.isJsonPrimitive }?.asBoolean
        return BookAccessStatus(access)
    }

    /** An array of `{"price": 1.99, "productToken": "..."}`, or an object holding it under "products". */
    fun parseProducts(json: JsonElement): List<BookPurchaseProduct> {
        return array(json, "products").filter { it.isJsonObject }
            .map { gson.fromJson(it, BookPurchaseProduct::class.java) }
    }

    /** `{"renewed": true, "expirationDate": "..."}`. */
    fun parseRenewResult(json: JsonElement): RenewResult {
        return if (json.isJsonObject) gson.fromJson(json, RenewResult::class.java) else RenewResult()
    }

    /** The book ids of the user's effective licences: ids, or objects with a "bookId". */
    fun parseLicenses(json: JsonElement): List<String> {
        return array(json, "licenses").mapNotNull { entry ->
            val id = if (entry.isJsonObject) entry.asJsonObject.get("bookId") else entry
            id?.takeIf { it.isJsonPrimitive }?.asString
        }
    }

    private fun array(json: JsonElement, name: String): JsonArray = when {
        json.isJsonArray -> json.asJsonArray
        json.isJsonObject && json.asJsonObject.get(name)?.isJsonArray == true -> json.asJsonObject.getAsJsonArray(name)
        else -> JsonArray()
    }
}
