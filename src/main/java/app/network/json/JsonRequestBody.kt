package app.network.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.RequestBody as b0_2
import okhttp3.MediaType as w_2
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import retrofit2.Converter as h_2
import okio.Buffer as g_2

class JsonRequestBody<T>(val gson: Gson, val typeAdapter: TypeAdapter<T>) : h_2<T, b0_2> {
    companion object {
        @JvmField
        val MEDIA_TYPE = w_2.run { "application/json; charset=UTF-8".toMediaType() }
        @JvmField
        val UTF_8: Charset = Charset.forName("UTF-8")
    }

    override fun convert(out: T): b0_2 {
        out as T
        val buffer = g_2()
        val jsonWriter = gson.newJsonWriter(OutputStreamWriter(buffer.outputStream(), UTF_8))
        typeAdapter.write(jsonWriter, out)
        // Closing the writer flushes its buffered characters into the buffer. Reading the buffer
        // before this point would cut off the end of the JSON.
        jsonWriter.close()
        return b0_2.create(MEDIA_TYPE, buffer.readByteString(buffer.size))
    }
}
