/*
 * Maps a JSON error body to an exception: a StatusText of IssueBuyingRequired,
 * SubscriptionRequired or SubscriptionNotValid gives IssueBuyingRequiredException, any other
 * StatusText wraps that text, and no StatusText wraps the whole JSON.
 */
package app.net.errors

import com.google.gson.JsonElement
import com.evsanor.android.core.net.exception.IssueBuyingRequiredException

object ResponseErrorParser {

    fun parseError(data: JsonElement): Exception{
        // Gson's asJsonObject throws if data is not a JSON object.
        val jsonString = data.asJsonObject
        return if(jsonString.get("StatusText")!=null){
            when(val officialDescription = jsonString.get("StatusText")?.asString){
                "IssueBuyingRequired","SubscriptionRequired","SubscriptionNotValid" ->{
                    IssueBuyingRequiredException()
                }
                else ->{
                    RuntimeException(officialDescription)
                }
            }
        }else{
            RuntimeException(data.toString())
        }

    }
}
