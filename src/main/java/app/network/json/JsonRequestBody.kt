package app.network.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import i00.b0_2
import i00.w_2
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import s10.h_2
import v00.g_2

class JsonRequestBody<T>(val gson: Gson, val typeAdapter: TypeAdapter<T>) : h_2 {
    companion object {
        @JvmField
        val MEDIA_TYPE = w_2.a_2.a("application/json; charset=UTF-8")
        @JvmField
        val UTF_8: Charset = Charset.forName("UTF-8")
    }

    override fun a(out: Any?): Any {
        out as T
        val buffer = g_2()
        val jsonWriter = gson.newJsonWriter(OutputStreamWriter(v00.h_2(buffer), UTF_8))
        typeAdapter.write(jsonWriter, out)
        // Closing the writer flushes its buffered characters into the buffer. Reading the buffer
        // before this point would cut off the end of the JSON.
        jsonWriter.close()
        return b0_2(MEDIA_TYPE, buffer.l(buffer.c))
    }
}
