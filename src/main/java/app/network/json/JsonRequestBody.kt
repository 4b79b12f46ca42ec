/*
 * Converts a value to a JSON request body for Retrofit. It serialises the value with the given
 * Gson TypeAdapter into an in-memory okio Buffer through a UTF-8 writer. It then sends the
 * buffered bytes with the media type application/json; charset=UTF-8.
 */
package app.network.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.RequestBody
import okhttp3.MediaType
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import retrofit2.Converter
import okio.Buffer

class JsonRequestBody<T>(val gson: Gson, val typeAdapter: TypeAdapter<T>) : Converter<T, RequestBody> {
    companion object {
        @JvmField
        val MEDIA_TYPE = MediaType.run { "application/json; charset=UTF-8".toMediaType() }
        @JvmField
        val UTF_8: Charset = Charset.forName("UTF-8")
    }

    override fun convert(out: T): RequestBody {
        out as T
        val buffer = Buffer()
        val jsonWriter = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), UTF_8))
        typeAdapter.write(jsonWriter, out)
        // Closing flushes the characters held by the OutputStreamWriter into the buffer, so
        // without it the body could be truncated.
        jsonWriter.close()
        // Reading buffer.size bytes drains the whole buffer into an immutable ByteString.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }
}
